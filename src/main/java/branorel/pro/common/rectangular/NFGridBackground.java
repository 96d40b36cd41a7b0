/*
 * Keeps a grid background's line color on top of the fill, border and image settings inherited
 * from the region class. It converts all of these to and from a comma-separated CDL list in the
 * order line, fill, border, image, layout. getObjects packs the same values into a Vector for the
 * server. When a style object yields CDL, that text is used as is in place of the generated list.
 */
package branorel.pro.common.rectangular;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

import branorel.pro.common.NFCDLGenerator;
import branorel.pro.common.NFRegion;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
 * The NFGridBackground class has a line color, fill color, a border color,
 * and an image.
 * <P>
 */
public class NFGridBackground extends NFRegion implements NFCDLGenerator
{
	private Color lineColor=null;

	/**
	 * Sets the same field as setLineColor and marks the object modified; setCDL calls it for the
	 * first list position.
	 */
	protected void syncLC(Color i)
	{
		lineColor = i;
		modified = true;
	}

	public void setLineColor(Color lineColor)
	{
		this.lineColor = lineColor;
		modified = true;
	}

	public Color getLineColor()
	{
		return lineColor;
	}


// CDL Specific Methods

	/**
	* <b>CDL Style Methods:</b>
    */

	/**
	* Sets the CDL.
	* <param>String CDL.
	* <p><i>Format:</i> "color,color,color,path_to_image_file,image_layout"<br>
	*/
	public void setCDL(Object value)
	{
		if (value == null) return;
		if (value instanceof String) setCDL((String)value);
		else
		{
			NFProUtil.setStyleObject(this,value);
			modified = true;
		}	
	}

	public void setCDL(String s)
	{
		if ( s == null )
			return;
		String[] aList = NFProUtil.getAttributeArray(s);
		setCDL(aList, 0);
	}

	public void setCDL(String[] aList, int anIndex)
	{
		if ( aList == null )
			return;
		try
		{
			// Each position is read only if present and not a null token, but the index always
			// advances, so later fields keep their places. For example, a three-entry list whose
			// first entry is null leaves the line color unchanged and sets fill and border from
			// entries one and two.
			if (aList.length > anIndex && notANull(aList[anIndex]))
				syncLC(NFColor.get(aList[anIndex]));
			anIndex++;

			if (aList.length > anIndex && notANull(aList[anIndex]))
				setFillColor(NFColor.get(aList[anIndex]));
			anIndex++;

			if (aList.length > anIndex && notANull(aList[anIndex]))
				setBorderColor(NFColor.get(aList[anIndex]));
			anIndex++;

			if ( aList.length > anIndex && notANull(aList[anIndex]))
			{
				String sTemp = aList[anIndex];
				setImageURL(sTemp);
			}
			anIndex++;

			if ( aList.length > anIndex && notANull(aList[anIndex]))
			{
				// A layout name that imageLayoutMap does not know is ignored, so the image format
				// stays as it was.
				Integer theLayout = (Integer)imageLayoutMap.get(aList[anIndex]);
				if ( theLayout != null )
					setImageFormat(theLayout.intValue());
			}
			anIndex++;
		}
		catch(Exception e)
		{
			// The exception is logged; fields set before it stay set.
			NFDebug.exception("setCDL ", e);
		}
	}

	public String toString()
	{
		return getCDL();
	}

	public String getCDL()
	{
		StringBuffer sTemp = new StringBuffer();
		getCDL(sTemp, true);
		return sTemp.toString();
	}

	public void getCDL(StringBuffer out, boolean parens)
	{
		String cdl = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
		if (cdl != null) {out.append(cdl);return;}

		if ( parens )
			out.append("(");

		if ( lineColor != null)
			out.append(NFColor.toString(lineColor));
		else
			out.append("null");
		out.append(",");

		if ( getFillColor() != null )
			out.append(NFColor.toString(getFillColor()));
		else
			out.append("null");
		out.append(",");

		if ( getBorderColor() != null )
			out.append(NFColor.toString(getBorderColor()));
		else
			out.append("null");

		// With no image URL the output stops after the border color. Otherwise the URL gets quotes
		// only where they are missing, and a layout name is appended only if it is mapped.
		if ( getImageURL() == null )
		{
			if ( parens )
				out.append(")");
			return;
		}
		out.append(",");
		if ( !getImageURL().startsWith("\"") )
			out.append("\"");
		out.append(getImageURL());
		if ( !getImageURL().endsWith("\"") )
			out.append("\"");
		String sTemp = (String)imageLayoutMap.get(new Integer(getImageFormat()));
		if( sTemp != null )
			out.append("," + sTemp);
		if ( parens )
			out.append(")");
	}


/**
 * getObjects
 *
 * Get all the objects that need to be transferred to the server, and return them
 * in a Vector.
 *
 * @returns Vector of the line, fill and border colors, the image or its URL,
 * and the image layout.
 *
**/
	public Vector getObjects()
	{
		// The Vector always has five entries in fixed order. The image object is used in place of
		// its URL when loaded, and the layout entry is null if unmapped.
		Vector theObjects = new Vector();
		theObjects.addElement(getLineColor());
		theObjects.addElement(getFillColor());
		theObjects.addElement(getBorderColor());
		Image aTempImage = getImage();
		if ( aTempImage != null )
			theObjects.addElement(aTempImage);
		else
			theObjects.addElement(getImageURL());
		theObjects.addElement(imageLayoutMap.get(new Integer(getImageFormat())));
		return theObjects;
	}

}
