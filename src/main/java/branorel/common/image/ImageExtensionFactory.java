package branorel.common.image;

import branorel.common.util.ExtensionFactory;

/**
 * A factory used to get ImageExtension implementations. To define your own image extension, implement the ImageExtension
 * interface, using one of the libraries provided ImageParams implementations as the properties object or creating your own
 * implementation if you need unique image properties. Next, create an imageExtensions.properties file in the branorel/common/image
 * directory of your classpath. This file will define mapping between ImageExtension types and implementation classes on an
 * image-type basis. Example:<br>
 * <code>myimagetype=mypackage.MyImageOutputClass<br>org.my.long.image.type=mypackage.MyImageClass</code>
 * <p>
 * This file will add the extensions mapped for each image type and override the default images with the same mappings
 * 
 * @see ImageExtension
 */
public class ImageExtensionFactory
{

	/**
	 * An ExtensionFactory instance used to process ImageExtensions
	 */
	protected static ExtensionFactory extensions = new ExtensionFactory(ImageExtensionFactory.class, "imageExtensions.properties",
			ImageExtension.class);

	/**
	 * Returns a new ImageExtension instance for the passed in image type
	 * 
	 * @param imageType the image type matching a mapping in the imageExtensions.properties file
	 * @return an implementation of the ImageExtension interface.
	 */
	public static ImageExtension getImageExtension(String imageType)
	{
		// The cast holds because this factory was built with ImageExtension.class as its required
		// type. The mapping comes from imageExtensions.properties, so entries with the same image
		// type replace the built-in ones.
		return (ImageExtension) extensions.getExtension(imageType);
	}
}
