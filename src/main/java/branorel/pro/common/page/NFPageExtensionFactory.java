package branorel.pro.common.page;

import branorel.pro.util.NFExtensionFactory;

/**
 * Instantiates NFPageExtension classes.
 * You can use this factory to instantiate NFPageExtension
 * objects that are registered in the 'pageExtensions.properties' file.
 * The names of extensions requested by this class must be registered in the
 * 'pageExtensions.properties' file.
 *
 * @see NFPageParams
 * @see NFPageOutput
 */
public class NFPageExtensionFactory
{
  /**
   * One factory is shared by all callers and built when the class loads. It draws its names from
   * the properties file and accepts only NFPageExtension implementations.
   */
  protected static NFExtensionFactory extensions = new NFExtensionFactory(NFPageExtensionFactory.class,"pageExtensions.properties",NFPageExtension.class);

  /**
  * @param name the name of a registered extension
  */
  public static NFPageExtension getPageExtension(String name) {
    return (NFPageExtension) extensions.getExtension(name);
  }
}
