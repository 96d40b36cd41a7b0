/*
 * Resolves an NFImageExtension for a MIME type through one shared NFExtensionFactory configured
 * with imageExtensions.properties.
 */
package branorel.pro.common.image;

import branorel.pro.util.NFExtensionFactory;

public class NFImageExtensionFactory
{
	protected static NFExtensionFactory extensions = new NFExtensionFactory( NFImageExtensionFactory.class, "imageExtensions.properties", NFImageExtension.class );

	public static NFImageExtension getImageExtension( String mimeType )
	{
		// The factory returns a plain Object, so an entry whose class is not an NFImageExtension
		// fails here with a ClassCastException.
		return ( NFImageExtension ) extensions.getExtension( mimeType );
	}
}
