package branorel.common.image;

import branorel.common.util.ExtensionFactory;

/**
 * This factory maps an image type to an ImageParams instance, using imageParams.properties in this
 * package. It works the same way as ImageExtensionFactory.
 */
public class ImageParamsFactory
{

	/**
	 * An ExtensionFactory instance used to process ImageParams
	 */
	protected static ExtensionFactory extensions = new ExtensionFactory(ImageParamsFactory.class, "imageParams.properties",
			ImageParams.class);

	/**
	 * Returns a new ImageParams instance for the passed in image type
	 * 
	 * @param imageType the image type matching a mapping in the imageParams.properties file
	 * @return an implementation of the ImageParams interface.
	 */
	public static ImageParams getImageParams(String imageType)
	{
		// The cast relies on the factory having been built with ImageParams.class as its required
		// type.
		return (ImageParams) extensions.getExtension(imageType);
	}
}
