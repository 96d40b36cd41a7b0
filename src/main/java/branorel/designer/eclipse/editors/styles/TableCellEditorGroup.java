/*
 * Shows four border-side rows (top, right, bottom, left) inside a titled group and moves their
 * values between the rows and a Batik StyleDeclaration. Each BorderSide maps its side name to
 * three StylesConstants keys for color, width and style. It caches selected, width, color and
 * styleName, which loadCSS fills and its widget listeners keep current, and its saveCSS writes
 * from those cached values. Every edit in a side is re-fired as a Modify event from the side and
 * then from the group, each time with itself as the event widget. Neither the sides' widget
 * listeners nor the group's listeners on the sides exist until the first loadCSS call.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.Spinner;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class TableCellEditorGroup extends Composite  implements Listener {
    
	/**
	 * Read only in makePanel to choose the group caption: "tabletext" and "pagebackground" get
	 * their own texts and anything else gets the table text, unless captionText overrides all of
	 * them.
	 */
	private String borderKind;
	
    
    protected boolean captionText = false;
    /**
     * When false, each side is built without a style label and combo, and its layout uses 5
     * columns instead of 7.
     */
    protected boolean showStyles = true;

	 /**
     * The group holding the border sides.
     */
    protected Group group = null;
    
    //The Standard BorderSides
    private BorderSide leftSide;
    private BorderSide bottomSide;
    private BorderSide topSide;
    private BorderSide rightSide;
    
	public TableCellEditorGroup(Composite parent, int style, String borderKind, boolean captionText)
	{
        // The four-argument form always shows the style combo.
        this(parent, style, borderKind, captionText, true);
    }
    
	public TableCellEditorGroup(Composite parent, int style, String borderKind, boolean captionText,
                                boolean showStyles)
	{
		super(parent, style);

        this.captionText = captionText;
        this.showStyles = showStyles;
		// These fields must be set before makePanel, which reads them. A null borderKind with
		// captionText false would throw in equals.
		this.borderKind = borderKind;
		makePanel();
	}

    /**
     * The group's own listeners are detached while the sides load. This call is also the only
     * place they are attached, so the group forwards no events before its first loadCSS. Removing
     * a listener that was never added has no effect in SWT.
     */
    public void loadCSS(StyleDeclaration decl) {
        removeListeners();

        bottomSide.loadCSS(decl);
        topSide.loadCSS(decl);
        leftSide.loadCSS(decl);
        rightSide.loadCSS(decl);
        
        addListeners();
    }

    public void setGroupText(String text) {
        group.setText(text);
    }
	
	protected void makePanel()
    {
		// -----------------------------------------
		// 1)  Make a plain and simple layout
		// -----------------------------------------
        
		setLayout(new GridLayout());

        
        // -----------------------------------------
		// 2)  Make the group that contains all the components
		// -----------------------------------------


        group = new Group(this, SWT.NONE);
        // The caption text takes priority over borderKind, so a caption border always shows the
        // caption title.
        if(captionText) {
            group.setText(DesignerResources.getString("TableCellEditorGroup.captionBorder"));
        } else {
            if(borderKind.equals("tabletext")) {
                group.setText(DesignerResources.getString("TableCellEditorGroup.cellBorder"));
            } else if(borderKind.equals("pagebackground")) {
                group.setText(DesignerResources.getString("TableCellEditorGroup.pageBorder"));
            } else {
                group.setText(DesignerResources.getString("TableCellEditorGroup.tableBorder"));
            }
        }

        // Each row is a label in the first column and a BorderSide in the second, with no spacing
        // between rows or columns.
        GridLayout grpLayout = new GridLayout();
		grpLayout.numColumns = 2;
		grpLayout.horizontalSpacing = 0;
		grpLayout.verticalSpacing = 0;
		group.setLayout(grpLayout);


        Label label = null;
        
        label = new Label(group, SWT.NONE);
        label.setText("Top:");
        // The creation order sets the row order on screen: top, right, bottom, left.
        topSide = new BorderSide(group, SWT.NONE, "top", showStyles);
        
        label = new Label(group, SWT.NONE);
        label.setText("Right:");
        rightSide = new BorderSide(group, SWT.NONE, "right", showStyles);
        
        label = new Label(group, SWT.NONE);
        label.setText("Bottom:");
        bottomSide = new BorderSide(group, SWT.NONE, "bottom", showStyles);

        label = new Label(group, SWT.NONE);
        label.setText("Left:");
        leftSide = new BorderSide(group, SWT.NONE, "left", showStyles);
    }


    protected void addListeners() {
        bottomSide.addListener(SWT.Modify, this);
        topSide.addListener(SWT.Modify, this);
        leftSide.addListener(SWT.Modify, this);
        rightSide.addListener(SWT.Modify, this);
    }

    protected void removeListeners() {
        bottomSide.removeListener(SWT.Modify, this);
        topSide.removeListener(SWT.Modify, this);
        leftSide.removeListener(SWT.Modify, this);
        rightSide.removeListener(SWT.Modify, this);
    }
    
    /**
     * The source side's event is replaced with one whose widget is this group, so owners see one
     * source for changes on any side.
     */
    public void handleEvent(Event event) {
		try {
            Event ev = new Event();
            ev.widget = this;
            notifyListeners(SWT.Modify, ev);
        } catch(RuntimeException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Each side writes or clears its own three properties. border-collapse is then set to
     * "collapse" every time, even when no side is enabled.
     */
    public void saveCSS(StyleDeclaration decl) {
        bottomSide.saveCSS(decl);
        topSide.saveCSS(decl);
        leftSide.saveCSS(decl);
        rightSide.saveCSS(decl);
        
        StylesModifier.modifyIdentifier(decl, StylesConstants.TABLE_BORDER_COLLAPSE, "collapse");
    }

    /**
     * A single row made of an enable checkbox, a width spinner, a color field and, when showStyles
     * is true, a read-only style combo.
     */
    class BorderSide extends Composite  implements Listener {

        private Button enableButton; 
        private Label widthLabel;
        private Spinner widthSpinner;
        private Label colorLabel;
        private ColorField colorField;
        private String styleName = "solid";
        private Label styleLabel;
        private Combo styleCombo;
        
        /**
         * Cached values that saveCSS reads. width stays null until loadCSS runs or the checkbox is
         * checked, and selected only becomes true on those same paths, so saveCSS never reads a
         * null width while selected.
         */
        private boolean selected = false;
        private Number width;
        private java.awt.Color color;
        /**
         * The combo items and indexOfStyle both use this array, so combo positions follow the
         * order in the resource.
         */
        private String[] styleNames = DesignerResources.getStringArray("BorderSide.style");

        private int widthConstant;
        private int styleConstant;
        private int colorConstant;

        private boolean showStyles = true;
        /**
         * Whether the color field was enabled after the last updateEnablement; saveCSS writes no
         * color when this is false.
         */
        private boolean colorEnabled = true;
        
        public BorderSide(Composite parent, int style, String side, boolean showStyles) {
            super(parent, style);

           this.showStyles = showStyles;
		    
           // The constants must be set before anything loads or saves. A side name other than the
           // four handled ones leaves all three at 0.
           setSideConstants(side);
           createControls(parent);
        }

        private void createControls(Composite parent) {
		    GridLayout grpLayout = new GridLayout();
		    grpLayout.marginWidth = 0;
		    grpLayout.marginHeight = 0;
            // Seven columns hold the checkbox, the width label and spinner, the color label and
            // field, and the style label and combo; without styles the last pair is dropped,
            // leaving five.
            grpLayout.numColumns = showStyles ? 7 : 5;
		    setLayout(grpLayout);

            enableButton = new Button(this, SWT.CHECK);

            widthLabel = new Label(this, SWT.NONE);
            widthLabel.setText("Width:");
            widthSpinner = new Spinner(this, SWT.BORDER);
            widthSpinner.setPerformIntelligentIncrement(false);  
            widthSpinner.setMinimum(new Integer(0));
            widthSpinner.setMaximum(new Integer(100));
            // The width starts at 1 within a 0 to 100 range, stepping by 1.
            widthSpinner.setValue(1, false);
            widthSpinner.setIncrement(1.0);

            colorLabel = new Label(this, SWT.NONE);
            colorLabel.setText("Color:");
            colorField = new ColorField(this, SWT.NONE,
              Display.getCurrent(), false);
            // Black stays in the field until a declaration supplies a color.
            colorField.setAWTColor(java.awt.Color.black);

            if(showStyles) {
                styleLabel = new Label(this, SWT.NONE);
                styleLabel.setText("Style:");
                styleCombo = new Combo(this, SWT.BORDER|SWT.READ_ONLY);
                styleCombo.setItems(styleNames);
            }
        }

        private void addListeners2() {
            enableButton.addListener(SWT.Selection, this);
            widthSpinner.addListener(SWT.Modify, this);
            colorField.addListener(SWT.Modify, this);
            // styleCombo is null when showStyles is false, so the combo is skipped in that case.
            if(styleCombo != null) styleCombo.addListener(SWT.Modify, this);
        }

        private void removeListeners2() {
            enableButton.removeListener(SWT.Selection, this);
            widthSpinner.removeListener(SWT.Modify, this);
            colorField.removeListener(SWT.Modify, this);
            if(styleCombo != null) styleCombo.removeListener(SWT.Modify, this);
        }
        
        private void setSideConstants(String side) {
            if(side.equals("bottom")) {
                colorConstant = StylesConstants.TABLE_BORDER_COLOR_BOTTOM;
                widthConstant = StylesConstants.TABLE_BORDER_WIDTH_BOTTOM;
                styleConstant = StylesConstants.TABLE_BORDER_STYLE_BOTTOM;
            } else if(side.equals("left")) {
                colorConstant = StylesConstants.TABLE_BORDER_COLOR_LEFT;
                widthConstant = StylesConstants.TABLE_BORDER_WIDTH_LEFT;
                styleConstant = StylesConstants.TABLE_BORDER_STYLE_LEFT;
            } else if(side.equals("right")) {
                colorConstant = StylesConstants.TABLE_BORDER_COLOR_RIGHT;
                widthConstant = StylesConstants.TABLE_BORDER_WIDTH_RIGHT;
                styleConstant = StylesConstants.TABLE_BORDER_STYLE_RIGHT;
            } else if(side.equals("top")) {
                colorConstant = StylesConstants.TABLE_BORDER_COLOR_TOP;
                widthConstant = StylesConstants.TABLE_BORDER_WIDTH_TOP;
                styleConstant = StylesConstants.TABLE_BORDER_STYLE_TOP;
            }
        }
  
        /**
         * A color is applied only if the declaration has one; otherwise the field keeps its
         * previous color. A width of 0 or more checks the side and is truncated into the spinner,
         * so 2.7 shows as 2. A negative result unchecks the side.
         */
        public void loadCSS(StyleDeclaration decl) {
            removeListeners2();

            org.eclipse.swt.graphics.Color c = StylesUtil.getStyleColorValue(decl, colorConstant);
            if(c != null)
                colorField.setAWTColor(Util.getAWTColor(c, 255));

            float f = StylesUtil.getStyleFloatValue(decl, widthConstant);
            if(f >= 0) {
                widthSpinner.setValue((int)f, false);
                enableButton.setSelection(true);
            } else {
                enableButton.setSelection(false);
            }
            
            if(styleCombo != null) {
                //load the Style combo.
                styleName = StylesUtil.getStyleStringValue(decl, styleConstant);
                // A null or unknown style name selects index 0.
                styleCombo.select(indexOfStyle(styleName));
            }
            
            updateEnablement();
            // The cached values are read back from the widgets after loading, so they match what
            // is shown. For example, an unknown style leaves styleName as the item at index 0, not
            // the name read from the declaration.
            selected = enableButton.getSelection();
            
            if(styleCombo != null) {
                styleName = styleCombo.getText();
            }

            color = colorField.getAWTColor();
            width = widthSpinner.getValue();

            addListeners2();
        }

        /**
         * Matches ignoring case and returns the first hit. A null or unmatched name falls back to
         * 0.
         */
        private int indexOfStyle(String name) {
            if(name == null) return 0;
            for(int i=0;i<styleNames.length;i++) {
                if(name.equalsIgnoreCase(styleNames[i]))
                    return i;
            }
            return 0;
        }
        
        /**
         * A checked side writes its style, width and color, and writes a null color when there is
         * no color or the color field was disabled. An unchecked side clears the style and color
         * and passes width 1.0 with the flag set to true.
         */
        public void saveCSS(StyleDeclaration decl) {
            if(selected) {
                StylesModifier.modifyIdentifier(decl, styleConstant, styleName);
                StylesModifier.modifyFloat(decl, widthConstant, width.floatValue(), false);
                
                if(color != null && colorEnabled) {
                   org.eclipse.swt.graphics.Color c = Util.getSWTColor(Display.getCurrent(), color);
                  StylesModifier.modifyColor(decl, colorConstant, c);
                } else {
                   StylesModifier.modifyColor(decl, colorConstant, null);
                }
            } else {
                //No decoration
                StylesModifier.modifyIdentifier(decl, styleConstant, null);
                StylesModifier.modifyFloat(decl, widthConstant, 1.0f, true);
                StylesModifier.modifyColor(decl, colorConstant, null);
            }
        }

        /**
         * The width, color and style controls follow the checkbox. A chosen style whose position
         * is above 5 also disables the color field, even while the side is checked.
         */
        private void updateEnablement() {
            boolean val = enableButton.getSelection();
            
            widthLabel.setEnabled(val);
            widthSpinner.setEnabled(val);
            
            colorLabel.setEnabled(val);
            colorField.setEnabled(val);
            
            //handle styleCombo if needed.
            if(styleCombo != null) {
                styleLabel.setEnabled(val);
                styleCombo.setEnabled(val);
                
                // indexOf gives -1 when the text matches no item, which leaves the color field
                // enabled.
                int index = styleCombo.indexOf(styleCombo.getText());
                if(index > 5) {  //styles past index 5 take no color.
                    colorField.setEnabled(false);
                }
            }

            //record the check state of color field.
            colorEnabled = ((Control) colorField).getEnabled();
        }

       
       /**
        * Checking the box fills in usable defaults with the side's listeners detached, so the
        * setters cannot re-enter this method: width becomes at least 1, style index at least 1,
        * and the cached values are refreshed. Unchecking only updates enablement and selected, so
        * the cached values remain for the next time the box is checked.
        */
       public void handleEvent(Event event) {
          Widget widget = event.widget;
          if(widget == enableButton) {
            if(enableButton.getSelection()) {
                removeListeners2();
                
                //set some reasonable values here.
                if(widthSpinner.getValue().intValue() < 1)
                    widthSpinner.setValue(1, false);
                
                if(styleCombo != null) {
                    // getSelectionIndex returns -1 when nothing is selected, so both -1 and 0
                    // become index 1.
                    if(styleCombo.getSelectionIndex() < 1)
                        styleCombo.select(1);
                }

                width = widthSpinner.getValue();
                color = colorField.getAWTColor();
                if(styleCombo != null) 
                    styleName = styleCombo.getText();

                addListeners2();
            }
            
            updateEnablement();
            selected = enableButton.getSelection();
          } else if(widget == styleCombo) {
            styleName = styleCombo.getText();
            updateEnablement();
          } else if(widget == colorField) {
            color = colorField.getAWTColor();
          } else if(widget == widthSpinner) {
            width = widthSpinner.getValue();
          }
          
          //Fire up the modify events for this Composite.
          Event ev = new Event();
          ev.widget = this;
          // Every branch ends here, including events from widgets not matched above.
          // TableCellEditorGroup.handleEvent then passes the event on from the group.
          notifyListeners(SWT.Modify, ev);
       }
    }
}
