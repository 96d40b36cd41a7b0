/*
 * Holds four optional axis sizes and converts them to and from a bracketed CDL string in the order
 * top, bottom, left, right. Each side is a nullable Double, so unset is kept apart from any
 * number: getters report unset as -1, while getCDL leaves an unset slot empty. Setters mark the
 * object modified, and setCDL applies parsed values through those same setters.
 */
package branorel.pro.common.rectangular;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/** 
 * 	Describes the top, bottom, left and right axis sizes.
 *  An unset value is reported as -1.
 */ 
public class NFAxesSize extends NFBaseClass implements NFCDLGenerator {
	protected Double top			= null;
	protected Double bottom			= null;
	protected Double left			= null;
	protected Double right			= null;
	
	public NFAxesSize() {}
	
	public NFAxesSize( double top, double bottom, double left, double right) {
		setTop(top);
		setBottom(bottom);
		setLeft(left);
		setRight(right);
		// Reset after the four setters so an object built with explicit values starts out
		// unmodified.
		setModified(false);
	}
	/*****************************************************************************/
	public String getCDL(){
		StringBuffer buff = new StringBuffer();
		getCDL(buff);
		return buff.toString();
	}
	/*****************************************************************************/
	public void getCDL(StringBuffer buff){
		// All four slots and their commas are always written, even when empty; for example top 5
		// and right 2 alone give (5.0,,,2.0).
		buff.append("(");
		// Tests the field rather than the getter, because getTop returns -1 both when unset and
		// when -1 was set explicitly.
		if (top!=null)
			buff.append(getTop() + "");
		buff.append(",");
		if (bottom!=null)
			buff.append(getBottom() + "");
		buff.append(",");
		if (left!=null)
			buff.append(getLeft() + "");
		buff.append(",");
		if (right!=null)
			buff.append(getRight() + "");
		buff.append(")");
	}
	/*****************************************************************************/
	public void setCDL( String cdlStr ) {
		if (cdlStr==null) return;
		// Slots are read in the fixed order top, bottom, left, right; a missing slot, one rejected
		// by notANull, or one that getDataObject does not return as a Double leaves that side
		// unchanged.
		String [] s=NFProUtil.getAttributeArray(cdlStr);
		int i=0;
		// Any exception while parsing is logged and stops processing, keeping the sides already
		// set.
		try {
			Object alignmentObject = null;
			Object unitsObject = null;
			if (s.length>i && notANull(s[i]) ) {
				if ((alignmentObject = NFProUtil.getDataObject(s[i])) instanceof Double)
					setTop(((Double)alignmentObject).doubleValue());
			}
			i++;
			if (s.length>i && notANull(s[i]) ) {
				if ((unitsObject = NFProUtil.getDataObject(s[i])) instanceof Double)
					setBottom(((Double)unitsObject).doubleValue());
			}
			i++;
			if (s.length>i && notANull(s[i]) ) {
				if ((unitsObject = NFProUtil.getDataObject(s[i])) instanceof Double)
					setLeft(((Double)unitsObject).doubleValue());
			}
			i++;
			if (s.length>i && notANull(s[i]) ) {
				if ((unitsObject = NFProUtil.getDataObject(s[i])) instanceof Double)
					setRight(((Double)unitsObject).doubleValue());
			}
		} catch (Exception e ) {NFDebug.exception( "setCDL " , e ); }

	}
	/*****************************************************************************/
	public void setTop(double top ) {
		this.top = new Double( top );
		setModified( true );
	} 
	public double getTop( ) {
		return (top==null)?(-1):(top.doubleValue( ));
	} 
	/*****************************************************************************/
	public void setBottom(double bottom ) {
		this.bottom = new Double( bottom );
		setModified( true );
	} 
	public double getBottom( ) {
		return (bottom==null)?(-1):(bottom.doubleValue( ));
	} 
	/*****************************************************************************/
	public void setLeft(double left ) {
		this.left = new Double( left );
		setModified( true );
	} 
	public double getLeft( ) {
		return (left==null)?(-1):(left.doubleValue());
	} 
	/*****************************************************************************/
	public void setRight(double right ) {
		this.right = new Double( right );
		setModified( true );
	} 
	public double getRight( ) {
		return (right==null)?(-1):(right.doubleValue() );
	} 
}
