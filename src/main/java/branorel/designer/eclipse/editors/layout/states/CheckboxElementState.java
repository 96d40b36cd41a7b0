package branorel.designer.eclipse.editors.layout.states;

/**
 * The state object for checkbox elements defined within a layout
 */
public class CheckboxElementState extends LabeledComponentWithHrefState {

    /**
     * The checkbox objects to be used in this element
     */
    protected CheckboxState[] checks = null;


    /**
     * Returns the array of checkbox objects contained in this element
     *
     * @return  the array of checkbox objects contained in this element
     */
    public CheckboxState[] getChecks() {
        // Returns the live array, not a copy, or null when no checkbox has been added.
        return checks;
    }

    /**
     * Sets the array of checkbox objects contained in this element
     *
     * @param  states   the array of checkbox objects contained in this element
     */
    public void setChecks(CheckboxState[] states) {
        // Keeps the caller's array itself; a later addCheck replaces it with a new, longer array
        // rather than writing into it. Each CheckboxState is an inner, non-static class, so it
        // must be created from an element, as element.new CheckboxState().
        checks = states;
    }


    /**
     * Adds a checkbox object to the element
     *
     * @param  check   the checkbox object to add to the element
     */
    public void addCheck(CheckboxState check) {
        // A null checkbox is ignored, so this method never adds a null slot.
        if (check==null)
            return;
        if (checks==null)
            checks = new CheckboxState[1];
        else {
            // Grows by exactly one slot per call and copies every existing entry; four adds in a
            // row copy 0+1+2+3 = 6 references.
            CheckboxState[] travelers = checks;
            checks = new CheckboxState[travelers.length+1];
            System.arraycopy(travelers,0,checks,0,travelers.length);
        }
        // The new checkbox always lands in the last slot, keeping insertion order.
        checks[checks.length-1] = check;
    }


	/**
     * The checkbox object defines an individual checkbox to be included in a checkbox element
	 */
    public class CheckboxState extends LabeledComponentState {

        /**
         * The variable storing the value for this control
         */
        protected String variable = null;

        /**
         * Whether this is the 'selected'/checked checkbox
         */
        protected boolean selected = false;

        /**
         * The checkbox's 'unselected'/unchecked value
         */
        protected String offValue = null;

        /**
         * The checkbox's 'selected'/checked value
         */
        protected String onValue = null;


        /**
         * Returns the 'unselected'/unchecked value for this checkbox
         *
         * @return  the 'unselected'/unchecked value for this checkbox
         */
        public String getOffValue() {
            return offValue;
        }

        /**
         * Sets the 'unselected'/unchecked value for this checkbox
         *
         * @param  value   the 'unselected'/unchecked value for this checkbox
         */
        public void setOffValue(String value) {
            offValue = value;
        }


        /**
         * Returns the 'selected'/checked value for this checkbox
         *
         * @return  the 'selected'/checked value for this checkbox
         */
        public String getOnValue() {
            return onValue;
        }

        /**
         * Sets the 'selected'/checked value for this checkbox
         *
         * @param  value   the 'selected'/checked value for this checkbox
         */
        public void setOnValue(String value) {
            onValue = value;
        }

        /**
         * Returns the variable that stores the checkbox's fill value
         *
         * @return  the variable that stores the checkbox's fill value
         */
        public String getVariable() {
            return variable;
        }

        /**
         * Sets the variable that stores the checkbox's fill value
         *
         * @param  value   the variable that stores the checkbox's fill value
         */
        public void setVariable(String value) {
            variable = value;
        }

        /**
         * Whether this is the 'selected'/checked value of the checkbox
         *
         * @return  whether this is the 'selected'/checked value of the checkbox
         */
        public boolean getSelected() {
            return selected;
        }

        /**
         * Sets whether this is the 'selected'/checked value of the checkbox
         *
         * @param  isChecked   whether this is the 'selected'/checked value of the checkbox
         */
        public void setSelected(boolean isChecked) {
            selected = isChecked;
        }


        /**
         * Sets the alignment of the component with respect to the label,
         * defaulting to left alignment if an invalid value is specified.
         *
         * @param   alignment           the alignment value for the component with respect to
         *                              the label
         *
         * @see     LabeledComponentState#LEFT
         * @see     LabeledComponentState#RIGHT
         */
        @Override
        public void setLocation(String alignment) {
            // Only Left and Right are accepted, matched without regard to case; Top, Bottom or any
            // other text falls back to Left. A null alignment throws NullPointerException from
            // toLowerCase.
            if (sideAlignmentValues.containsKey(alignment.toLowerCase()))
                location = (String) sideAlignmentValues.get(alignment.toLowerCase());
            else
                location = LEFT;
        }

        /**
         * Returns the checkbox's label; if no label has been assigned,
         * the label becomes '<variable> (Variable)'
         */
        @Override
        public String getLabel() {
            // A null or empty label falls back to the variable name, so variable region shows
            // 'region (Variable)'; with no variable either, string concatenation gives 'null
            // (Variable)'.
            if (componentLabel!=null && componentLabel.length()>0)
                return componentLabel;
            else
                return getVariable() + " (Variable)";
        }

    }

}
