/*
 * Keeps a bar chart's orientation, bar type, 3D depth and group-stack label settings as cached
 * objects that mirror string entries in the inherited state properties. Each setter stores its
 * value and pushes the string form through sendData. Each getter, when its field is null, parses
 * the matching state key into the field or falls back to a default. initializeObjects walks the
 * state keys to prime these caches, writeChart writes out only the fields of this class that are
 * non-null, and resetState clears them so that the getters read state again.
 */
package branorel.pro.charts.bar;

import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFAbstractBarchart;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

public abstract class NFAbstractGroupStackableBarchart extends NFAbstractBarchart {

    private Integer depth = null;
    private NFVector groupStackSegmentLabels = null;
    private NFVector groupStackLabels = null;
    private Integer orientation = null;
    private Integer barchartType = null;
    private Boolean showGroupStackLabels = null;
    
    public NFAbstractGroupStackableBarchart() {
    	super();
    }

    public NFAbstractGroupStackableBarchart(JPanel chartPanel) {
    	super(chartPanel);
    }

    public NFAbstractGroupStackableBarchart(Properties state) {
    	super(state);
    }

    public NFAbstractGroupStackableBarchart(JPanel p, Properties state) {
    	super(p, state);
    }

    public void setOrientation(int ori) {
        orientation = new Integer(ori);
        String s = (String) orientationMap.get(orientation);
        // A constant with no entry in orientationMap is not cached, so the next getOrientation
        // reads state again, and "VERTICAL" is sent in its place.
        if (s == null) { orientation = null; s = "VERTICAL"; }
        sendData("GraphLayout", s);
    }

     /** 
      * @return An integer repesenting the current orientation constant. Returns 1 when none is set.
      */
    public int getOrientation() {
        if (orientation == null) {
	        try {
	            String s = (String) state.get("GraphLayout");
	            // orientationMap is looked up in reverse, from string to Integer; an unknown
	            // string or a thrown exception leaves the field null, so the default is returned.
	            if (s != null) orientation = (Integer) orientationMap.get(s);
        	} catch (Exception e) {}
        }
        return (orientation == null) ? VERTICAL : orientation.intValue();
    }

    public void setBarchartType(int type) {
        barchartType = new Integer(type);
        String s = (String) barchartTypeMap.get(barchartType);
        if (s == null) { barchartType = null; s = "GROUP"; }
        sendData("GraphType", s);
    }

    /** @return An integer repesenting the barchart type. Returns 3 when none is set. */
    public int getBarchartType() {
        if (barchartType == null) {
	        try {
		    	String s = (String) state.get("GraphType");
		    	if (s != null) barchartType = (Integer) barchartTypeMap.get(s);
			} catch (Exception e) {}
        }
        return (barchartType == null) ? GROUP : barchartType.intValue();
    }

    /**
     * Used for drawing 3D bar charts. Specifies the depth of the bars.
     */
    public void setDepth(int depth) {
        // Unlike the other setters, no map check is made, so any int, including negatives, is
        // cached and sent as its decimal text.
        this.depth = depth;
        this.sendData("Bar3DDepth", Integer.toString(depth));
    }
    
     /** @return The depth of the 3D bars, or -1 when none is set */
    public int getDepth() {
		if (depth == null) {
			try {
				String s = (String) state.get("Bar3DDepth");
				if (s != null)
					try {
						// A non-numeric value such as "abc" is logged and leaves depth null, so -1
						// is returned and the parse is tried again on the next call.
						depth = Integer.valueOf(s);
					} catch (Exception e) {
						NFDebug.exception("NFBarchart.getDepth: ", e);
					}
			} catch (Exception e) {
			}
		}
		return (depth == null) ? -1 : depth.intValue();
	}

	public void setShowGroupStackLabels(boolean yn) {
		showGroupStackLabels = new Boolean(yn);
        sendData("ShowGroupStackLabels", (yn) ? "ON" : "OFF");
    }

    public boolean getShowGroupStackLabels() {
        if (showGroupStackLabels == null) {
	        try {
		    	String s = (String) state.get("ShowGroupStackLabels");
		    	if (s != null)
		    	    showGroupStackLabels = new Boolean( ((NFProUtil.trimQuotes(s)).equalsIgnoreCase("ON")) );
			} catch (Exception e) {}
	    }
		return (showGroupStackLabels == null) ? false : showGroupStackLabels.booleanValue();
    }
    
    /**
     * Sets the group stack labels. Passing null clears them.
     */
    public void setGroupStackLabels(NFVector v) {
        groupStackLabels = v;
        // A null vector still overwrites the key with an empty value, and the field stays null.
        if (v == null) { this.sendData("GroupStackLabels", ""); return; }
        // Quoting is switched on before getCDL so that each label is written as a quoted string.
        this.groupStackLabels.setQuoteStrings(true);
		this.sendData("GroupStackLabels", this.groupStackLabels.getCDL());
    }
    public NFVector getGroupStackLabels() {
        if (groupStackLabels == null) {
	        try {
		        Object obj = state.get("GroupStackLabels");
		        if (obj != null) {
		        	groupStackLabels = new NFVector();
		        	// If setCDL throws, the new vector is still kept, so callers can get a
		        	// non-null vector that holds nothing.
		        	groupStackLabels.setCDL(obj, String.class);
		        }
			} catch (Exception e) {}
			if (groupStackLabels != null) groupStackLabels.setQuoteStrings(true);
        }
        return groupStackLabels;
    }


    /**
     * Sets the group stack segment labels. Passing null clears them.
     */
    public void setGroupStackSegmentLabels(NFVector v) {
        groupStackSegmentLabels = v;
        if (v == null) { this.sendData("GroupStackSegmentLabels", ""); return; }
        this.groupStackSegmentLabels.setQuoteStrings(true);
		this.sendData("GroupStackSegmentLabels", this.groupStackSegmentLabels.getCDL());
    }

    public NFVector getGroupStackSegmentLabels() {
        if (groupStackSegmentLabels == null) {
	        // Unlike getGroupStackLabels, this never returns null: a missing or unparsable key
	        // yields an empty vector, which is cached and then also written by writeChart.
	        groupStackSegmentLabels = new NFVector();
      	    try {groupStackSegmentLabels.setCDL(state.get("GroupStackSegmentLabels"), String.class);} catch (Exception e) {}
			groupStackSegmentLabels.setQuoteStrings(true);
        }
        return  groupStackSegmentLabels;
    }
    
    protected boolean getPointBasedCDL() {
    	boolean ret = false;
    	// Only the GROUPSTACK type reports point-based CDL; every other type, including the GROUP
    	// default, gives false.
    	if (getBarchartType() == GROUPSTACK) ret = true;
    	return ret;
    }
    
    protected void initializeObjects() {
        // With no state there is nothing to prime, so the superclass initialization is skipped as
        // well.
        if (state == null) return;

        super.initializeObjects();

        for (Enumeration en = state.keys(); en.hasMoreElements(); ) {
            String attr = (String) en.nextElement();
                 
            // These two keys are matched by prefix, while the others below need an exact match.
            if (attr.startsWith("GroupStackLabels")) { getGroupStackLabels(); }
            if (attr.startsWith("GroupStackSegmentLabels")) { getGroupStackSegmentLabels(); }
            if (attr.equals("Bar3DDepth")) { getDepth(); }
            if (attr.equals("GraphLayout")) { getOrientation(); }
            if (attr.equals("GraphType")) { getBarchartType(); }
            if (attr.equals("ShowGroupStackLabels")) { getShowGroupStackLabels(); }
        }
    }
    
    /**
     * Each setting is appended as "Key\t= value;\n"; for example, a depth of 12 gives
     * "Bar3DDepth\t= 12;\n". Only ShowGroupStackLabels wraps its value in quotes.
     */
    public void writeChart(StringBuffer s) {
    	super.writeChart(s);
    	if (barchartType != null) {
    		String t = (String) barchartTypeMap.get(barchartType);
    		if (t != null) s.append("GraphType\t= "+t+";\n");
    	}
    	if (depth != null) s.append("Bar3DDepth\t= "+depth.toString()+";\n");
    	if (groupStackLabels != null) groupStackLabels.getCDL("GroupStackLabels", s);
    	if (groupStackSegmentLabels != null) groupStackSegmentLabels.getCDL("GroupStackSegmentLabels", s);
        if (orientation != null) {
	        String or = (String) orientationMap.get(orientation);
	        if (or != null) s.append("GraphLayout\t= "+or+";\n");
        }
        if (showGroupStackLabels != null) 
           s.append("ShowGroupStackLabels\t= \""+ ((showGroupStackLabels.booleanValue()) ? "ON" : "OFF") + "\";\n");
    }
    
    /**
     * Once these caches are null, each getter reads state again on its next call.
     */
    public void resetState() {
    	depth = null;
    	groupStackLabels = null;
    	groupStackSegmentLabels = null;
    	orientation = null;
    	barchartType = null;
    	showGroupStackLabels = null;
    	super.resetState();
    }
}
