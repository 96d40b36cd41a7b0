/*
 * Holds one bar symbol, a type constant plus a color, and converts it to and from CDL text of the
 * form "(TYPE,color)". typeMap maps both ways between names and type constants, so the writer and
 * the parser use the same table. The setters mark the object modified. setCDL(String[], int) reads
 * the two fields from a shared array and returns the next index, so a caller can parse several
 * objects in sequence from one array.
 */
package branorel.pro.common.barset;

import java.awt.Color;
import java.util.Hashtable;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

public class NFBarSymbol extends NFBaseClass implements NFCDLGenerator
{
	public static final int BAR = 9;
	public static final int TRIANGLEBAR = 10;
	public static final int DIAMONDBAR = 11;
	public static final int CYLINDER = 12;
	public static final int PIEVERTICAL = 13;
	public static final int PIEHORIZONTAL = 14;
	
	// Maps symbol names to type constants and type constants back to names
	public static Hashtable typeMap=null;

	static {
		typeMap = new Hashtable ();
		typeMap.put ("BAR",new Integer (NFBarSymbol.BAR));
		typeMap.put ("TRIANGLEBAR",new Integer (NFBarSymbol.TRIANGLEBAR));
		typeMap.put ("DIAMONDBAR",new Integer (NFBarSymbol.DIAMONDBAR));
		typeMap.put ("CYLINDER",new Integer (NFBarSymbol.CYLINDER));
		typeMap.put ("PIEVERTICAL",new Integer (NFBarSymbol.PIEVERTICAL));
		typeMap.put ("PIEHORIZONTAL",new Integer (NFBarSymbol.PIEHORIZONTAL));
				
		// The reverse entries let getCDL turn the stored Integer back into the name the parser
		// expects.
		typeMap.put (new Integer (NFBarSymbol.BAR),"BAR");
		typeMap.put (new Integer (NFBarSymbol.TRIANGLEBAR),"TRIANGLEBAR");
		typeMap.put (new Integer (NFBarSymbol.DIAMONDBAR),"DIAMONDBAR");
		typeMap.put (new Integer (NFBarSymbol.CYLINDER),"CYLINDER");
		typeMap.put (new Integer (NFBarSymbol.PIEVERTICAL),"PIEVERTICAL");
		typeMap.put (new Integer (NFBarSymbol.PIEHORIZONTAL),"PIEHORIZONTAL");
	}
	
	/**
	 * Stays null until setType succeeds, which lets getCDL tell an unset type from an explicit
	 * BAR.
	 */
	private Integer type=null;
	private Color color=null;

	public NFBarSymbol () 
	{

	}
	
	public NFBarSymbol (int type, Color color) {
		
		this.setType (type);
		
		this.setColor (color);
		
	}

	public void setType (int type) 
	{		
		// The value is checked against typeMap before it is stored, so only the six constants
		// above are meant to reach the field.
		NFProUtil.verifyConstant(typeMap, type, "Symbol type");						
		
		this.type = new Integer (type); 	
		
		this.modified=true;
	}
	public int getType () 
	{
		// An unset type reads as BAR here, although getCDL writes nothing for it.
		if (this.type == null)
			return NFBarSymbol.BAR;
		
		return this.type.intValue();
	}
	
	public void setColor (Color color) 
	{
		this.color = color;
		this.modified=true;
	}
	public Color getColor () 
	{
		return this.color;
	}
	
	public String toString()	
	{
		return this.getCDL ();
	}
	
	public String getCDL()
	{
		StringBuffer ret = new StringBuffer();		
		this.getCDL(ret, true);
		return ret.toString();
	}
		
	public String getCDL (StringBuffer ret, boolean add_parens)
	{
		if (add_parens)
			ret.append ("(");
		
		// With no type set, nothing goes before the comma: the default object gives "(,null)",
		// while CYLINDER with no color gives "(CYLINDER,null)".
		if (this.type != null)
			ret.append ((String)NFBarSymbol.typeMap.get(new Integer(this.getType())));
		ret.append (",");
		
		ret.append (this.color == null ? "null" : NFColor.toString (this.getColor()));
				
		if (add_parens)
			ret.append (")");
		
		return ret.toString();
	}
	
	/**
	 * Do full SetCDL () w/o clearing existing. 
	 */
	public void setCDL (String cdl)
	{
		if (cdl == null) return;
		
		this.setCDL(NFProUtil.getAttributeArray(cdl),0);
		
	}
	
	
	public int setCDL (String[]data, int i)
	{
		try {
		
			if (data != null) {

				// A name missing from typeMap leaves the current type unchanged instead of
				// failing.
				if (data.length > i && this.notANull (data[i])) {
					Integer ityp=(Integer)NFBarSymbol.typeMap.get(data[i]);
					if (ityp != null) {
						this.setType(ityp.intValue());
					}
				}
				// The index advances even when an entry is skipped, so the color is always read
				// from the slot after the type.
				i=i+1;
				
				if (data.length > i && this.notANull(data[i]))
					this.setColor(NFColor.get(data[i]));
				i=i+1;			
			}
			else {
				i=i+3;
			}
			// For data {"PIEVERTICAL", c} and i = 0, the type becomes 13, the color comes from
			// NFColor.get(c), and 2 is returned.
			return i;
		}
		catch (Exception e) {
			NFDebug.exception("NFSymbol.setCDL: ",e);
			// A return of -1 tells the caller that parsing failed.
			return -1;
		}
	} 	

}
