package branorel.pro.common.page;

import java.io.Serializable;

import branorel.common.page.PageParams;
import branorel.pro.common.image.NFImageParams;

/**
 * Encapsulates parameters that can be used by an NFPageExtension
 * when creating an image and the html/javascript that
 * can be rendered on the client
 *
 * @see branorel.pro.common.page.NFPageExtension
 */
public abstract class NFPageParams implements Serializable {

  /**
   * This constructor calls the abstract method before any subclass field initialisers have run.
   * The implementation must therefore assign internalParams without relying on subclass fields,
   * because every accessor dereferences it.
   */
  protected NFPageParams(String pageType) {
    createInternalParams(pageType);
  }

  protected abstract void createInternalParams(String pageType);

  protected NFPageParams(String pageType, String servletName) {
    this(pageType);
    setServletName(servletName);
  }

  protected NFPageParams(String pageType, String servletName, boolean isFullPage) {
    this(pageType, servletName);
    setFullPage(isFullPage);
  }

  protected NFPageParams(String pageType, boolean isFullPage) {
    this(pageType);
    setFullPage(isFullPage);
  }

  protected NFPageParams(NFImageParams params) {
    // The page type is taken from the image params' mime type.
    this(params.getMimeType());
    setImageParams(params);
  }

  protected NFPageParams(NFImageParams params, String servletName) {
    this(params);
    setServletName(servletName);
  }

  protected NFPageParams(NFImageParams params, String servletName, boolean isFullPage) {
    this(params, servletName);
    setFullPage(isFullPage);
  }

  protected NFPageParams(NFImageParams params, boolean isFullPage) {
    this(params);
    setFullPage(isFullPage);
  }

  /**
   *
   * @return the graph attributes to be used to create the image associated with output type
   */
  public NFImageParams getImageParams() {
    return imageParams;
  }

  public String getMimeType() {
    return internalParams.getMimeType();
  }

  public String getServletName() {
    return internalParams.getServletName();
  }

  /**
   * 
   * @return whether or not a image map and image should be created
   * or if just the html/javascript necessary to render the image on the client
   * should be created.
   */
  public boolean isAccessible() {
    return internalParams.isAccessible();
  }

  /**
   *
   * @return whether the script should include headers and footers
   */
  public boolean isFullPage() {
    return internalParams.isFullPage();
  }

  /**
   *
   * @param isAccessibile sets whether or not a image map and image should be created
   * or if just the html/javascript necessary to render the image on the client
   * should be created.
   */
  public void setAccessible(boolean isAccessibile) {
    internalParams.setAccessible(isAccessibile);
  }

  /**
   *
   * @param isFullPage sets whether the script should include headers and footers.
   */
  public void setFullPage(boolean isFullPage) {
    internalParams.setFullPage(isFullPage);
  }

  /**
   *
   * @param imageParams sets the graph attributes to be used to create the image associated with output type
   */
  public void setImageParams(NFImageParams imageParams)
  {
      // imageParams must not be null; it is dereferenced. The wrapper is kept for getImageParams
      // and its internal object is given to the page.
      this.imageParams = imageParams;
      internalParams.setImageParams(imageParams.getInternalParams());
  }

  public void setServletName(String servletName) {
    internalParams.setServletName(servletName);
  }

  protected PageParams getInternalParams() {
    return internalParams;
  }

  /**
   * Assigned by createInternalParams during construction.
   */
  protected PageParams internalParams;
  protected NFImageParams imageParams;

}
