package branorel.common.page;

import java.io.Serializable;

import branorel.common.image.ImageParams;
import branorel.common.image.ImageProperties;

/**
PageParams represents the parameters associated with a page.

* @see branorel.common.page.PageProperties
*/
public class PageParams implements PageProperties, Serializable {
   
   /** The mime type associated with this page. */
   protected String mimeType;
   
   /** This property specifies whether this page is a whole page with 
   various HTML tags, or it just contains a portion.   */
   protected boolean fullPage = true;
   
   /** This property specifies the servlet name which will serve up
   the image.   */
   protected String servletName = "getresource";
   
   /** This property specifies whether or not this page access should be compliant with the
   Section 508 Compliance for Accessibility for the Web document.   */
   protected boolean accessible = false;

   /** The image properties for the image on the page. */
   protected ImageProperties imageParams;

   
   
   /*------------------------------------------------------	
      CONSTRUCTORS 									   
   -------------------------------------------------------*/
   public PageParams(String mimeType) {
      // Only the MIME type is set; the servlet name stays "getresource", fullPage stays true,
      // accessible stays false and imageParams stays null.
      this.mimeType = mimeType;
   }
   
   /**
    * The constructors chain, so defaults apply first and the given values then overwrite them.
    */
   protected PageParams(String mimeType, String servletName) {
      this(mimeType);
      setServletName(servletName);
   }
   
   protected PageParams(String mimeType, String servletName,
       boolean fullPage) {
      this(mimeType, servletName);
      setFullPage(fullPage);
   }
   
   protected PageParams(String mimeType, boolean fullPage) {
      this(mimeType);
      setFullPage(fullPage);
   }
   
   protected PageParams(ImageProperties params)
   {
      // The page takes its MIME type from the image params, which must not be null here.
      this.mimeType = params.getMimeType();
      setImageParams(params);
   }         
   
   protected PageParams(ImageProperties params, String servletName) {
      this(params);
      setServletName(servletName);
   }
   protected PageParams(ImageParams params, String servletName,
       boolean fullPage) {
      this(params, servletName);
      setFullPage(fullPage);
   }
   
   protected PageParams(ImageParams params, boolean fullPage) {
      this(params);
      setFullPage(fullPage);
   }
   
   /** Returns the MIME type for the page */
   public String getMimeType() {
      return this.mimeType;
   }
   
   /**
   This property specifies whether this page is a whole page with
   various HTML tags, or it just contains a portion.
   */
   public boolean isFullPage() {
      return this.fullPage;
   }
   
   /**
   This property specifies whether this page is a whole page with
   various HTML tags, or it just contains a portion.
   */
   public void setFullPage(boolean fullPage) {
      this.fullPage = fullPage;
   }
   
   
   /** Before sending out the src for the image, the src is put
   in an HTML file. However, the client supplies a servlet
   name to implement the image. Thus, this property corresponds to
   the servlet name.
   */
   public String getServletName() {
      // This is used as the prefix of the image src and script URLs, e.g. "getresource?image=...".
      // A null name would appear as the text "null".
      return this.servletName;
   }
   
   
   /** Before sending out the src for the image, the src is put
   in an HTML file. However, the client supplies a servlet
   name to implement the image. Thus, this property corresponds to
   the servlet name.
   */
   public void setServletName(String servletName) {
      this.servletName = servletName;
   }
   
   /**
   This property specifies whether this page access should be compliant or not 
   compliant with the Section 508 Compliance for Accessibility for the Web document.   
   */
   public boolean isAccessible() {
      return this.accessible;
   }
   
   
   /**
   This property specifies whether this page access should be compliant or not 
   compliant with the Section 508 Compliance for Accessibility for the Web document.   
   */
   public void setAccessible(boolean accessible) {
      this.accessible = accessible;
   }
   
   /**
   This <tt>ImageParams</tt> object contains image properties for the
   image on the page.
   */
   public ImageProperties getImageParams() {
      return this.imageParams;
   }
   
   
   /**
   This <tt>ImageParams</tt> object contains image properties for the
   image on the page.
   */
   public void setImageParams(ImageProperties imageParams) {
      // The reference is kept, not copied, so later changes to the object show up on the page.
      this.imageParams = imageParams;
   }

}
