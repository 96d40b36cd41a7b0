package branorel.pro.common.page;

import javax.servlet.http.HttpServletRequest;

import branorel.pro.common.NFGraph;

/**
 * Provides a means of simplifying the use of the toolkit in a servlet
 * environment. Each supported servlet/jsp approach has an associated class
 * that implements this interface.
 *
 * @see branorel.pro.common.page.NFPageOutput
 * @see branorel.pro.common.page.NFPageParams
 */
public interface NFPageExtension
{
  /**
   *
   * @param request the servlet request
   * @param graph to generate image
   * @param params the page parameters
   * @return the html/js necessary to render the graph on a page/client
   * @throws Exception if the page cannot be generated
   */
  String getPage(HttpServletRequest request, NFGraph graph, NFPageParams params) throws Exception;

  /**
   *
   * @param params the page parameters
   * @return the javascript only generated in addition to getPage by this extension.
   */
  String getScript(NFPageParams params);

  /**
   *
   * @return An instance of the parameter object associated with this extension
   */
  NFPageParams getPageParamsInstance();
}
