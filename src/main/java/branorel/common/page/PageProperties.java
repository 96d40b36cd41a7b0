package branorel.common.page;

import branorel.common.image.ImageProperties;

/**
This interface represents a page to be generated. Page properties
represent the parameters associated with a page.

* @see branorel.common.page.PageParams
*/
public interface PageProperties {
   /** Return the MIME type for the page */
   public String getMimeType();
   
   /**
   This property specifies whether this page is a whole page with
   various HTML tags, or it just contains a portion.
   */
   public boolean isFullPage();
   
   /**
   This property specifies whether this page is a whole page with
   various HTML tags, or it just contains a portion.
   */
   public void setFullPage(boolean fullPage);
   
   /** Before sending out the src for the image, the src is put
   in an HTML file. However, the client supplies a servlet
   name to implement the image. Thus, this property corresponds to
   the servlet name.
   */
   public String getServletName();
   
   /** Before sending out the src for the image, the src is put
   in an HTML file. However, the client supplies a servlet
   name to implement the image. Thus, this property corresponds to
   the servlet name.
   */
   public void setServletName(String servletName);
   
   /**
   This property specifies whether this page access should be compliant or not
   compliant with the Section 508 Compliance for Accessibility for the Web document.
   */
   public boolean isAccessible();
   
   /**
   This property specifies whether this page access should be compliant or not
   compliant with the Section 508 Compliance for Accessibility for the Web document.
   */
   public void setAccessible(boolean accessible);
   
   /**
   This <tt>ImageParams</tt> object contains image properties for the
   image on the page.
   */
   public ImageProperties getImageParams();
   
   
   /**
   This <tt>ImageParams</tt> object contains image properties for the
   image on the page.
   */
   public void setImageParams(ImageProperties imageParams);
}
