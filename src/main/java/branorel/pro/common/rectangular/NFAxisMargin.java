/*
 * Stores an axis's begin and end margins in pixels and serializes them as a two-slot CDL pair.
 * Each margin is a nullable Integer: getters fall back to a default of 0 when it is unset, while
 * getCDL writes an empty slot instead. The array form of setCDL consumes two entries from a shared
 * attribute array and returns the next index, so a caller can parse margins inline with other
 * fields.
 */
package branorel.pro.common.rectangular;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/** 
 *  Defines the begin and end margins of an axis.  The margins
 *  are represented as an integer number of pixels. 
 */
public class NFAxisMargin extends NFBaseClass implements NFCDLGenerator {
	
	private Integer beginMargin = null;
	private Integer endMargin=null;
	/**
	 * Fallbacks returned by the getters for unset margins; nothing in this class changes them.
	 */
	private int defaultEndMargin=0;
	private int defaultBeginMargin=0;
	
	/*****************************************************************************/
	public NFAxisMargin(){}
	/*****************************************************************************/
	public NFAxisMargin( int beginMargin, int endMargin ) {
		setBeginMargin( beginMargin );
		setEndMargin( endMargin );
	}
	/*****************************************************************************/
	public void setBeginMargin( int bMargin ) {
		beginMargin = new Integer( bMargin );
		setModified( true );
	}
	/*****************************************************************************/
	public int getBeginMargin( ) {
		if (beginMargin==null)
			return defaultBeginMargin;
		else 
			return beginMargin.intValue( );
	}
	/*****************************************************************************/
	public void setEndMargin( int eMargin ) {
		endMargin = new Integer( eMargin );
		setModified( true );
	}
	/*****************************************************************************/
	public int getEndMargin( ) {
		if (endMargin==null)
			return defaultEndMargin;
		else 
			return endMargin.intValue( );
	}
	/*****************************************************************************/
	public String toString(){
		return getCDL();
	}
	/*****************************************************************************/
	public String getCDL(){
		StringBuffer buff = new StringBuffer();
		getCDL(buff,true);
		return buff.toString();
	}
	/*****************************************************************************/
	public void getCDL(StringBuffer buff,boolean addParens){
		// With addParens false the pair is written bare, for example begin 3 with end unset gives
		// 3, rather than (3,).
		if (addParens)
		   buff.append("(");
		if (beginMargin!=null)
			buff.append(getBeginMargin() + "");
		buff.append(",");
		if (endMargin!=null)
			buff.append(getEndMargin() + "");
		if (addParens)
		  buff.append(")");
	}
	/*****************************************************************************/
	public void setCDL( String cdlStr ) {
		if (cdlStr==null) return;
		setCDL(NFProUtil.getAttributeArray(cdlStr),0);
	}
	/*****************************************************************************/
	public int setCDL( String [] s, int index ) {
		// Reads positions index and index+1; an entry that fails Integer.parseInt logs a warning
		// and leaves that margin unchanged without stopping the second read.
		int i = index;
		try {
			if (s.length>i && notANull(s[i]) ) {
				try { setBeginMargin(Integer.parseInt(s[i])); }
				catch (Exception ee) { NFDebug.warning("Invalid margin value - Ignoring");}
			}
			i++;
			if (s.length>i && notANull(s[i]) ) {
				try { setEndMargin(Integer.parseInt(s[i])); }
				catch (Exception ee) { NFDebug.warning("Invalid margin value - Ignoring");}
			}
		} catch (Exception e ) {NFDebug.exception( "setCDL " , e ); return -1; }
		// Returns index+2 after the two reads, for example 2 when called with 0, and -1 only if
		// the outer handler catches an error.
		return i+1;
	}
}
