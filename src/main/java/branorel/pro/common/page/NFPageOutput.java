/*
 * Turns a graph into page markup for one page type. The constructor looks up the page output for
 * that type. getPage renders the graph through the image extension registered for this output's
 * mime type, stores the image in the HTTP session under its unique ID, and then asks the page
 * output for the markup. getScript and getMimeType pass straight to that same page output.
 */
package branorel.pro.common.page;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import branorel.common.page.PageExtension;
import branorel.common.page.PageExtensionFactory;
import branorel.pro.common.NFGraph;
import branorel.pro.common.image.NFImageExtension;
import branorel.pro.common.image.NFImageExtensionFactory;
import branorel.pro.common.image.NFImageParams;
import branorel.pro.util.NFServerGeneratedImage;

public abstract class NFPageOutput implements NFPageExtension {

  protected NFPageOutput(String pageType) {
    pageOutput = PageExtensionFactory.getPageExtension(pageType);
  }

  /**
   *
   * @return the mime type associated with this alternative page type.
   */
  public String getMimeType() {
    return pageOutput.getMimeType();
  }

  @Override
  public String getPage(HttpServletRequest request, NFGraph graph, NFPageParams params) throws Exception {
    NFServerGeneratedImage image = createImage(graph, params);
    attachToSession(request, image);
    return getPage(graph, params, image);
  }

  public String getPage(NFGraph graph, NFPageParams params, NFServerGeneratedImage image) throws Exception {
    return pageOutput.getPage(image, params.getInternalParams());
  }

  protected NFServerGeneratedImage createImage(NFGraph graph, NFPageParams params) throws Exception {
    NFImageExtension ie = NFImageExtensionFactory.getImageExtension(getMimeType());
    // The mime type is also the key for the image extension, so an unregistered type stops with an
    // exception instead of yielding a null image.
    if (null==ie) throw new Exception("Unknown output type: "+getMimeType());
    NFImageParams iparams = params.getImageParams();
    // When the page params carry no image params, the extension's default instance is used.
    if (null==iparams) iparams = ie.getImageParamsInstance();
    return ie.getServerGeneratedImage(graph, iparams);
  }

  protected void attachToSession(HttpServletRequest request, NFServerGeneratedImage image) {
    // Passing true creates a session if there is none, so the image always has a place to be
    // stored.
    HttpSession session = request.getSession( true );
    session.setAttribute( image.getUniqueID(), image );
  }

  @Override
  public String getScript(NFPageParams params) {
    return pageOutput.getScript(params.getInternalParams());
  }
  protected PageExtension pageOutput;
  protected static final String JS_PATH = "$jspath";
  protected static final String SRC_VAR = "$src";
}
