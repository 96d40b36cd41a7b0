package branorel.pro.common.lineset;

import java.awt.Color;
import java.awt.Image;

import branorel.pro.common.NFCDLGenerator;
import branorel.pro.common.NFSetSymbol;
import branorel.pro.common.NFSymbol;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
 * Attributes for a plotted point.
 *
 * @see branorel.pro.NFLineSetModel
 * @see branorel.pro.NFPieModel
 * @see branorel.pro.common.NFSymbol
 * @see branorel.pro.common.NFCDLDrawable
 */
public class NFLineSetSymbol extends NFSymbol implements NFCDLGenerator, NFSetSymbol
{

  /**
   * This type code is registered in the shared NFSymbol.typeMap in both directions. The entries
   * exist only once this class has been loaded.
   */
  public static final int IMAGE = 15;

  static
  {
      NFSymbol.typeMap.put("IMAGE",new Integer(IMAGE));
      NFSymbol.typeMap.put(new Integer(IMAGE),"IMAGE");
  }


  /**
   * A null field means "never set". The getters default outline width and shadow width to 1.
   */
  private Color color = null;
  private Color outlineColor = null;
  private Integer outlineWidth = null;
  private String imageURL = null;
  private Image image = null;
  /**
   * These two flags decide whether the image and shadow slots appear in the CDL. The writer and
   * the reader test the same flags, so positions line up only if both sides agree.
   */
  private boolean usesImage = true;
  private boolean includesShadowWidth = true;
  private Integer shadowWidth = null;

  /**
   * Creates a new NFLineSetSymbol with all default settings.
   */
  public NFLineSetSymbol()
  {
  }

  /**
   * Creates a new NFLineSetSymbol with the specified symbol type and size.
   * The border thickness of the symbol is 2.
   */
  public NFLineSetSymbol(int type, int size)
  {
    super(type, size, 2);
  }

  /**
   * Creates a new NFLineSetSymbol with the specified symbol type, size and border thickness.
   */
  public NFLineSetSymbol(int type, int size, int borderThickness)
  {
    super(type, size, borderThickness);
  }

  /**
   * Set the fill color for this symbol.
   * @see #getColor
   */
  @Override
  public void setColor(Color color)
  {
    this.color = color;
    modified = true;
  }

  /**
   * Returns the color with which to fill the symbol.
   * @see #setColor
   */
  @Override
  public Color getColor() { return (color); }

  /**
   * Set the border color for this symbol.
   * @see #getOutlineColor
   */
  @Override
  public void setOutlineColor(Color outlineColor)
  {
    this.outlineColor = outlineColor;
    modified = true;
  }

  /**
   * Get the border color for this symbol.
   * @see #setOutlineColor
   */
  @Override
  public Color getOutlineColor() { return outlineColor; }

  /**
   * Set the border line thickness for this symbol, in pixels.
   * The line thickness of the symbol border defaults to 1.
   */
  @Override
  public void setOutlineWidth(int outlineWidth)
  {
    this.outlineWidth = new Integer(outlineWidth);
    modified = true;
  }

  /**
   * Get the border line thickness for this symbol.
   * The line thickness of the symbol border defaults to 1.
   * @see #setOutlineColor
   */
  @Override
  public int getOutlineWidth()
  {
    return outlineWidth==null?1:outlineWidth.intValue();
  }

  /**
   * Set the URL of an image to use in place of the default symbol styles.
   * @param imageURL the url of the image
   */
  public void setImageURL(String imageURL)
  {
    // The type is switched to IMAGE before the URL is stored, so setType's clearing check does not
    // erase the new URL. Passing null leaves the type unchanged.
    if (imageURL!=null) setType(IMAGE);
    this.imageURL = imageURL;
    modified = true;
  }

  /**
   * Sets the Image to be used as the symbol repesentation
   * @param image the image
   */
  public void setImage(Image image)
  {
    // A non-null Image clears any URL, so the CDL no longer carries a URL for it. Passing null
    // keeps the existing URL.
    if (image!=null)
    {
      setType(IMAGE);
      imageURL = null;
    }
    this.image = image;
    modified = true;
  }

  /**
   * Get the URL of an image to use in place of the default
   * symbol styles.
   */
  public String getImageURL() { return imageURL; }

  /**
   * Get the Image to be used as the symbol repesentation
   */
  public Image getImage() { return image; }

  /**
   * Sets the type of the symbol
   * @see NFSymbol
   * @see NFLineSetSymbol
   * @param type the type of symbol
   */
  @Override
  public void setType(int type)
  {
    super.setType(type);
    // Clearing the URL goes through setImageURL(null), which does not call setType again, so this
    // cannot recurse.
    if (imageURL!=null && type!=IMAGE) setImageURL(null); // if an image url set and setting to another type with this symbol then don't remember the image url
    modified = true;
  }

  /**
   * Set the depth of the shadow drawn in the plot.
   * Use this to add a shadow to the plot symbol.
   * Note:  The current implementation supports only a
   * single pixel shadow, used to make the symbol appear
   * to stand out from the background.
   */
  public void setShadowWidth(int shadowWidth)
  {
    // Values above 1 are clamped to 1; zero and negative values are stored as given.
    if (shadowWidth>1) shadowWidth=1;
    this.shadowWidth= new Integer(shadowWidth);
    modified = true;
  }

  /**
   * Returns the depth of the shadow drawn in the plot.
   * Use this to add a shadow to the plot symbol.
   * Note:  The current implementation supports only a
   * single pixel shadow, used to make the symbol appear
   * to stand out from the background.
   */
  public int getShadowWidth()
  {
    return shadowWidth==null?1:shadowWidth.intValue();
  }

  // --- get command description language for this object
  @Override
  public String toString()
  {
    return getCDL();
  }

  /**
   * @exclude
   * Used internally by the toolkit to get the CDL representation of this object.
   */
  @Override
  public String getCDL()
  {
    StringBuffer cdl = new StringBuffer();
    getCDL(cdl,true);
    return cdl.toString();
  }

  /**
   * @exclude
   * Used internally by the toolkit to get the CDL representation of this attribute.
   * @param attributesOnly when set <code>true</code> the attributes are enclosed in parentheses.
   */
  @Override
  public String getCDL(StringBuffer cdl, boolean attributesOnly)
  {
    // A style object, if present, replaces the whole output.
    String objStr = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
    if (null!=objStr)
    {
      cdl.append(objStr);
      return cdl.toString();
    }
    if (attributesOnly) cdl.append("(");
    super.getCDL(cdl,false);
    cdl.append(",");
    if (outlineColor!=null) cdl.append(NFColor.toString(getOutlineColor()));
    else cdl.append("null");
    cdl.append(",");
    // When unset, the width slot stays empty but its comma is still written.
    if (outlineWidth!=null) cdl.append(getOutlineWidth()+"");
    cdl.append(",");
    if (usesImage)
    {
      // The URL is quoted and written only while the type is IMAGE. The trailing comma is written
      // whenever the slot is enabled, so positions stay fixed.
      if (imageURL!=null && getType()==IMAGE)
        cdl.append("\""+getImageURL()+"\"");
      cdl.append(",");
    }
    if (color!=null) cdl.append(NFColor.toString(getColor()));
    else cdl.append("null");
    cdl.append(",");
    // With the flag on, an unset width is written as its default of 1. With the flag off, a value
    // is written only if one was stored; setIncludesShadowWidth(false) stores 0, so "0" appears.
    if (includesShadowWidth || shadowWidth!=null) cdl.append(getShadowWidth()+"");
    if (attributesOnly) cdl.append(")");
    return cdl.toString();
  }

  /**
   * This method allows this object to be instantiated directly from a CDL object.
   * A null CDL string is ignored.
   */
  @Override
  public void setCDL( String cdl )
  {
    // A null string returns without marking the object modified.
    if (cdl==null) return;
    setCDL(NFProUtil.getAttributeArray(cdl),0);
  }


  /**
   * @exclude
   * Used internally by the toolkit to set an attribute of this object from the CDL representation.
   * @return the index after the last attribute read, or -1 on error
   */
  @Override
  public int setCDL(String[] a, int i)
  {
    try
    {
      // The parent returns the index of the first attribute after the NFSymbol ones.
      i=super.setCDL(a,i);
      if (a.length>i && notANull(a[i])) setOutlineColor(NFColor.get(a[i]));
      i++;
      if (a.length>i && notANull(a[i])) setOutlineWidth(Integer.parseInt(a[i]));
      i++;
      if (usesImage)
      {
        // Strips the quotes that getCDL puts around the URL.
        if (a.length>i && notANull(a[i])) setImageURL(NFProUtil.trimQuotes(a[i]));
        i++;
      }
      if (a.length>i && notANull(a[i])) setColor(NFColor.get(a[i]));
      i++;
      // The shadow slot is read only when the flag is on. The index still steps past it below, so
      // the caller continues after the last slot.
      if (includesShadowWidth && a.length>i && notANull(a[i])) setShadowWidth(Integer.parseInt(a[i]));
    }
    catch(Exception e)
    {
      NFDebug.exception("NFLineSetSymbol.setCDL: ",e);
      return -1;
    }
    i++;
    return i;
  }

  /**
   * @exclude
   * This is used internally by other branorel classes, and should not needs
   * to be set or used outside of those classes.
   */
  public void setUsesImage(boolean val)
  {
    usesImage = val;
  }

  /**
   * @exclude
   * This is used internally by other branorel classes, and should not needs
   * to be set or used outside of those classes.
   */
  public void setIncludesShadowWidth(boolean val)
  {
    includesShadowWidth = val;
    // Turning the flag off stores 0. Turning it back on does not restore the earlier width.
    if (!val) setShadowWidth(0);
  }

}
