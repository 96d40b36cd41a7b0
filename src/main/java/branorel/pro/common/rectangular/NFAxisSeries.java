/*
 * Keeps an ordered list of axes for one side, stamping each axis with that side and its 1-based
 * position. It can be built from a CDL hashtable, reading numbered axis keys such as LeftScale1,
 * LeftScale2 until a number has none, then applying per-index gaps and sizes. getCDLVector runs
 * the other way, gathering every axis's key-value pairs plus side-level gap, layout and
 * layout-direction entries.
 */
package branorel.pro.common.rectangular;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/*****************************************************************************
 * 
 *	A vector which contains NFAxis objects representing a series of axes.
 *	The series may represent all horizontal axes or all vertical axes.
 *
 *@see NFAxis
 */
public class NFAxisSeries extends NFVector {
	
	private String side = "Left";
	/**
	 * Set only by the hashtable constructor; when it is null no numbered series is found, so
	 * initializeFromHashtable still builds one axis with a null table.
	 */
	private Hashtable cdlHashtable = null;
	/*****************************************************************************/
	/** * Constructor */
	public NFAxisSeries() { }
	/*****************************************************************************/
	/** * Constructor */
	public NFAxisSeries(Hashtable cdl, String side) {
		// Both fields must be assigned before initializeFromHashtable, which reads them to choose
		// keys and stamp each axis.
		cdlHashtable = cdl; this.side = side;
		initializeFromHashtable( );
	}
	/*****************************************************************************/
	/** * Constructor */
	public NFAxisSeries(String side) { this.side = side; }
	/*****************************************************************************/
	/** * Set the axis side: "Left", "Right", "Top", or "Bottom". */
	public void setSide(String side) { this.side = side; }
	/*****************************************************************************/
	/** * Add an NFAxis to the NFAxisSeries. */
	public void addElement(Object axis) {
		// A null element is stored as is and still occupies a position, so later axes are numbered
		// after it.
		if (axis==null) {super.addElement(axis); return;}
		try {
			((NFAxis)axis).setModifier(size()+1);
			((NFAxis)axis).setSide(side);
			super.addElement( axis );
		} catch (Exception ee) {
			NFDebug.exception(
				"Unable to add NFAxis element" , ee );
		}
	}
	/*****************************************************************************/
	/** * Replace the NFAxis at the given index of the NFAxisSeries. */
	public void setElementAt(Object axis, int index) {
		super.setElementAt( axis, index );
		// Replacing one slot renumbers and re-stamps every axis, since the new element has not
		// been given its side or position.
		updateAxes( );
	}
	/*****************************************************************************/
	/** Reapplies the side and the position modifier to every axis. */
	private void updateAxes( ) {		
		for( int i = 0; i < size(); ++i ) 
		{
			NFAxis a=(NFAxis) elementAt(i);
			if (a!=null) {
				a.setSide(side);
				a.setModifier(i+1);
			}
		}
	}
	/*****************************************************************************/
	/**
	*   Returns a vector of key-value tuples which represent the state
	*   of the vector of axes.
	*
	*   @return A vector of NFKeyValues
	*/
	public Vector getCDLVector() { 
		Vector result = new Vector();
		NFVector axesGaps = new NFVector();
		NFVector axesLayouts = new NFVector();
		NFAxis a = null;
		for( int i = 0; i < size(); ++i ) 
		{
			a=(NFAxis) elementAt(i);
			if (a!=null) {
				a.setSide(side);
				a.setModifier(i+1);
				result = a.getCDLVector( result ); 
				axesGaps.addElement(new Integer(a.getGap()));
				axesLayouts.addElement(new Integer(a.getSize()));				
			}
		}
		// Gaps lie between neighbouring axes, so the list is cut to one fewer than the element
		// count; three axes give two gap entries.
		axesGaps.setSize(Math.max(0, size()-1));
		
		result.addElement( new NFKeyValue(side+"AxesGaps",axesGaps.getCDL()));
		result.addElement( new NFKeyValue(side+"AxesLayout",axesLayouts.getCDL()));
		
		// Layout direction comes only from the last non-null axis and is written only when that
		// axis reports it modified; an unmapped value is written as NORMAL.
		if (a != null && a.getLayoutDirectionModified()) {
			NFKeyValue kv = null;
			String ldName = (String) NFAxis.axisLayoutDirectionMap.get(new Integer(a.getLayoutDirection()));
			if (ldName != null)
				kv = new NFKeyValue(side+"AxesLayoutDirection",ldName);
			else
				kv = new NFKeyValue(side+"AxesLayoutDirection","NORMAL");
				
			result.addElement(kv);
		}
		return result; 
	}
	/*****************************************************************************/
	/**
	*   Determine whether or not the hashtable contains any
	*    elements which might enter from a control descriptor
	*   @return true if the hashtable has at least one axis element
	*/
	protected static boolean hasCDLSeries(Hashtable h, String side, String series) {
		if (h==null) return false;
		Object o = null;
		
		// Keys join side, attribute and series number, for example LeftScale2; the first key found
		// is enough to report the series present.
		if ( h.get(side + "ScaleSet" + series) != null) return true;
		if ( h.get(side + "Scale" + series) != null) return true;
		if ( h.get(side + "ScaleMode" + series) != null) return true;
		if ( h.get(side + "Scroll" + series) != null) return true;
		if ( h.get(side + "Color" + series) != null) return true;
		if ( h.get(side + "Tics" + series) != null) return true;
		if ( h.get(side + "Format" + series) != null) return true;
		if ( h.get(side + "Labels" + series) != null) return true;
		if ( h.get(side + "ActiveLabels" + series) != null) return true;
		if ( h.get(side + "AxisTitle" + series) != null) return true;
		if ( h.get(side + "AxisTitleBox" + series) != null) return true;
		if ( h.get(side + "AxisTitleActiveLabel" + series) != null) return true;
		if ( h.get(side + "AxesLayoutDirection" + series) != null) return true;
		if ( h.get(side + "TicLocations" + series) != null) return true;
		if ( h.get(side + "TicLayout" + series) != null) return true;
		if ( h.get(side + "DrawMinorTics" + series) != null) return true;
		if ( h.get(side + "Margins" + series) != null) return true;
		
		return false;
	}
	/*****************************************************************************/
	/**  Initialize the NFAxisSeries from a hashtable  */
	public void initializeFromHashtable( ) {
		int i = 1;
		boolean first = hasCDLSeries(cdlHashtable, side, "1");
		
		// When series 1 has no numbered keys, an axis from the two-argument NFAxis constructor
		// becomes the first element and numbering resumes at series 2.
		if (!first) {
			NFAxis axis = new NFAxis(cdlHashtable, side);
			axis.setModifier(1);
			addElement(axis);
			first = hasCDLSeries(cdlHashtable, side, "2");
			i = 2;
		}
		// Series are read consecutively and stop at the first number without keys, so with
		// LeftScale1, LeftScale2 and LeftColor4 only two axes are created.
		while (first) {
			addElement(new NFAxis(cdlHashtable, side, i));
			i++;
			first = hasCDLSeries(cdlHashtable, side, i+""); 
		}
		try {
			if (cdlHashtable!=null) {
				String axesGapsStr = (String) cdlHashtable.get(side+"AxesGaps");
				String axesLayoutsStr = (String) cdlHashtable.get(side+"AxesLayout");
				NFAxis a = null;
				if (axesGapsStr!=null) {
					// Gap and size values apply to axes by list index from 0; a non-numeric entry
					// throws and ends parsing through the catch below, leaving later entries
					// unapplied.
					String [] axesGaps = NFProUtil.getAttributeArray(axesGapsStr);
					int gap;
					for (int cnt=0;cnt<axesGaps.length;cnt++) {
						gap = Integer.parseInt(axesGaps[cnt]);
						a = (NFAxis) elementAt(cnt);
						if (a!=null)
							a.setGap(gap);
					}
				}
				if (axesLayoutsStr!=null) {
					String [] axesLayouts = NFProUtil.getAttributeArray(axesLayoutsStr);
					int size;
					for (int cnt=0;cnt<axesLayouts.length;cnt++) {
						size = Integer.parseInt(axesLayouts[cnt]);
						a = (NFAxis) elementAt(cnt);
						if (a!=null)
							a.setSize(size);
					}
				}
			}
		} catch (Exception e ) {NFDebug.exception( "NFAxisSeries CDL parse error " , e ); }
	}

}
