/*
 * Adds a gradient type to NFGradient's settings and reads or writes it as the first token of a CDL
 * (comma delimited list). Subclasses supply the name/code table and the default type. A null type
 * means "unset", and both getType and getCDL then use the subclass default. DEFAULT_TYPE_MAP
 * serves both directions, so one table handles parsing and output.
 */
package branorel.pro.common;

import java.util.Hashtable;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
* Highlight object for Pro feature set.
*/
public abstract class NFHighlight extends NFGradient {

	public static final int NONE = 0;
	public static final int GRADIENTVERTICAL = 7;
	public static final int GRADIENTHORIZONTAL = 8;
	public static final int GRADIENTFDIAG = 9;
	public static final int GRADIENTBDIAG = 10;
	public static final int GRADIENTRADIAL = 11;
	public static final int GRADIENTCENTERHORIZONTAL = 12;
	public static final int GRADIENTCENTERVERTICAL = 13;

	/**
	 * Keys go both ways: a name String maps to its Integer code, and an Integer code maps back to
	 * its name. For example, "GRADIENTRADIAL" gives 11 and 11 gives "GRADIENTRADIAL".
	 */
	protected static Hashtable DEFAULT_TYPE_MAP = null;
	static {
		DEFAULT_TYPE_MAP = new Hashtable();
		DEFAULT_TYPE_MAP.put("NONE",new Integer(NONE));
		DEFAULT_TYPE_MAP.put("GRADIENTVERTICAL",new Integer(GRADIENTVERTICAL));
		DEFAULT_TYPE_MAP.put("GRADIENTHORIZONTAL",new Integer(GRADIENTHORIZONTAL));
		DEFAULT_TYPE_MAP.put("GRADIENTFDIAG",new Integer(GRADIENTFDIAG));
		DEFAULT_TYPE_MAP.put("GRADIENTBDIAG",new Integer(GRADIENTBDIAG));
		DEFAULT_TYPE_MAP.put("GRADIENTRADIAL",new Integer(GRADIENTRADIAL));
		DEFAULT_TYPE_MAP.put("GRADIENTCENTERHORIZONTAL",new Integer(GRADIENTCENTERHORIZONTAL));
		DEFAULT_TYPE_MAP.put("GRADIENTCENTERVERTICAL",new Integer(GRADIENTCENTERVERTICAL));

		DEFAULT_TYPE_MAP.put(new Integer(NONE),"NONE");
		DEFAULT_TYPE_MAP.put(new Integer(GRADIENTVERTICAL),"GRADIENTVERTICAL");
		DEFAULT_TYPE_MAP.put(new Integer(GRADIENTHORIZONTAL),"GRADIENTHORIZONTAL");
		DEFAULT_TYPE_MAP.put(new Integer(GRADIENTFDIAG),"GRADIENTFDIAG");
		DEFAULT_TYPE_MAP.put(new Integer(GRADIENTBDIAG),"GRADIENTBDIAG");
		DEFAULT_TYPE_MAP.put(new Integer(GRADIENTRADIAL),"GRADIENTRADIAL");
		DEFAULT_TYPE_MAP.put(new Integer(GRADIENTCENTERHORIZONTAL),"GRADIENTCENTERHORIZONTAL");
		DEFAULT_TYPE_MAP.put(new Integer(GRADIENTCENTERVERTICAL),"GRADIENTCENTERVERTICAL");
	};

	protected abstract Hashtable getTypeMap();
	protected abstract int getDefaultType();

	protected Integer type = null;

	/**
	* Set the highlight type
	* @param t Highlight gradient type
	*/
	public void setType( int t ) {
		// The code must appear in the subclass's type map before it is stored.
		NFProUtil.verifyConstant( getTypeMap(), t, "Highlight Gradient type" );
		type = new Integer(t);
		modified = true;
	} 

	/**
	* Return the gradient type
	*/
	public int getType() { if( type==null ) return getDefaultType(); return type.intValue(); }

	/**
	* Return the NFHighlight using CDL
	* @param sb StringBuffer to append CDL to
	*/
	protected void getCDL( StringBuffer sb ) {
		// An Integer key returns the name token. It is written before the parent's fields, so
		// setCDL finds the type at the starting index.
		String t = (String) getTypeMap().get( type==null ? new Integer(getDefaultType()) : type );
		sb.append( t ); 
		sb.append( ',' );
		super.getCDL( sb );
	}

	/**
	* set attributes using an array of CDL (comma delimited list)
	* @param p CDL String
	* @param i starting index
	*/
	protected int setCDL( String p[], int i ) {
		if( p == null ) 
			return -1;
		try {
			if( p.length > i && notANull(p[i]) ) {
				// An unknown name gives null and leaves the type unchanged.
				Integer k = (Integer)getTypeMap().get(p[i]);
				if( k != null )
					setType( k.intValue() );
			}
			// The index advances even when the token was null or unknown. For example,
			// ["GRADIENTFDIAG", ...] at i=0 sets type 9, and the parent then parses from index 1.
			i++;
			return super.setCDL( p, i );
		} catch ( Exception e ) {
			NFDebug.exception( "NFHighlight.setCDL ", e );
			// -1 signals failure to the caller, the same as a null array.
			return -1;
		}
	}
}
