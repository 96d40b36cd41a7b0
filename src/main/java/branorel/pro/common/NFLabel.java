package branorel.pro.common;

import java.awt.Color;
import java.awt.Font;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
* Pro Label object
*/
public class NFLabel extends NFTextStyle implements NFCDLGenerator {

	/**
	 * Kept in step with the style object's data by setText.
	 */
	private String text=null;
	
	/**
	* Constructor for the NFLabel class.
	* Nested CDL is returned calling getCDL()
	*/
	public NFLabel(){}

	/**
	* Constructor for the NFLbael class
	* @param l label string
	*/
	public NFLabel( String l ){ setText( l ); }

	/**
	* Constructor for the NFLabel class.
	* @param t   Text
	* @param col   Label color
	* @param font          Font
	*/
	public NFLabel( String t, Color col, Font font ) {
		setText(t);
		setColor( col );
		setFont( font );
	}

	/**
	* Constructor for the NFLabel class.
	* @param t   Text
	* @param col   Label color
	* @param font          Font
	* @param angle         Angle
	*/
	public NFLabel( String t, Color col, Font font, int angle ) {
		setText(t);
		setColor( col );
		setFont( font );
		setAngle( angle );
	}

	/**
	* Constructor for the NFLabel class.
	* @param t   Text
	* @param col   Label color
	* @param font          Font
	* @param angle         Angle
	* @param align         Align
	*/
	public NFLabel( String t, Color col, Font font, int angle, int align ) {
		setText(t);
		setColor( col );
		setFont( font );
		setAngle( angle );
		setAlignment( align );
	}

	/**
	* Constructor for the NFLabel class.
	* @param t   Text
	* @param col   Label color
	* @param font          Font
	* @param angle         Angle
	* @param align         Align
	* @param decoration         Decoration
	*/
	public NFLabel( String t, Color col, Font font, int angle, int align, int decoration ) {
		setText(t);
		setColor( col );
		setFont( font );
		setAngle( angle );
		setAlignment( align );
		setDecoration( decoration );
	}
	
	/**
	* returns the label text
	*/
	public String getText(){
		return text;
	} 
	
	/**
	* sets the label text
	*/
	public void setText( String txt ) {
		text = txt;

		// Mirrors the text into the style object, so the two never disagree after a set.
		NFProUtil.setStyleObjectData( this, text );
		modified = true;
	}

	/**
	* Sets any nested CDL
	* @param ob The nested CDL string or style object
	*/
	public void setCDL( Object ob ) {
		if( ob == null )
			return;

		if( ob instanceof String ) {
			setCDL( (String) ob );
		}
		else {
			// The text is assigned directly rather than through setText so that the data just read
			// is not written back; null data keeps the existing text.
			NFProUtil.setStyleObject( this, ob );
			String t = (String)NFProUtil.getStyleObjectData( this );
			if( t != null ) text = t;

			modified = true;
		}
	}
	
	
	/**
	*  Sets text style given CDL string
	*  @param s CDL formatted String
	*/
	public void setCDL( String s ) {
		if( s == null )
			return;
	
		String [] p = NFProUtil.getAttributeArray(s);
		setCDL( p, 0 );
	}
	
	/**
	* Set the values of this NFLabel using a CDL representation (the result of the
	* getCDL() method).
	*
	* @param p The String[] array of comma delimited tokens.
	* @param i The index of the first token in this part
	*/
	public void setCDL( String[] p, int i ) {
		try {
			if( p.length > i ) {
				//Text
				String t = NFProUtil.trimQuotes( p[i] );
				// A token that is empty or reads null after quote trimming clears the text, which
				// matches getCDL writing nothing for null text.
				if( t == null || t.equals("null") || t.length()<1 )
					t = null;
				
				setText(t);
			}
				
			// The index always moves past the text slot, even when the array ended before it.
			super.setCDL( p, ++i );
		}
		catch(Exception e) {
			// Errors are logged only, so fields applied before the failure remain set.
			NFDebug.exception("NFLabel.setCDL ",e);}
	}

	/**
	* Return a CDL representation of this NFLabel object
	*
	* @return this <code>TextStyle</code> object in CDL String format.
	*/
	public String getCDL() {
		StringBuffer sb = new StringBuffer();
		getCDL( sb, true );
		return sb.toString();
	}

	/**
	* Apend this NFLabel to the StringBuffer
	*/
	public void getCDL( StringBuffer sb, boolean paren ) { 
		// A style object that converts to CDL replaces the whole output, parentheses and text
		// included.
		String sod = NFProUtil.userObject2CDL( NFProUtil.getStyleObject( this ) );
		if( sod != null ) {
			sb.append( sod );
			return;
		}
		
		if( paren )
			sb.append( '(' );

		//text
		if( text != null ) {
			// Text "Sales" is written as "Sales" followed by a comma and the style fields; null
			// text leaves that field empty.
			sb.append( '"' );
			sb.append( text );
			sb.append( '"' );
		}
		sb.append( ',' );
		// The style fields share this label's single pair of parentheses.
		super.getCDL( sb, false );//don't use parenthesis
		
		if( paren )
			sb. append( ')' );
	} 
}
