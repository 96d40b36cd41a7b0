/*
 * Adds zoom-in and zoom-out handler settings and zoom-out button visibility to NFImageParams.
 * Every accessor casts internalParams to ZoomableImageParams, so a subclass's createInternalParams
 * must build one or these calls throw ClassCastException.
 */
package branorel.pro.common.image;

import branorel.common.image.ZoomableImageParams;

public abstract class NFZoomableImageParams extends NFImageParams
{
	protected NFZoomableImageParams( String mimeType )
	{
		super( mimeType );
	}

	/**
	 * The handler argument is passed to the superclass as the default href.
	 */
	protected NFZoomableImageParams( String mimeType, String handler )
	{
		super( mimeType, handler );
	}

    public boolean isZoomOutButtonVisible()									{ return ( ( ZoomableImageParams )super.internalParams ).isZoomOutButtonVisible();         }
    public void setZoomOutButtonVisible( boolean zoomOutButtonVisible )		{ ( ( ZoomableImageParams )super.internalParams ).setZoomOutButtonVisible( zoomOutButtonVisible ); }
    public String getZoomInHandler()										{ return ( ( ZoomableImageParams )super.internalParams ).getZoomInHandler();         }
    public void setZoomInHandler( String zoomInHandler )					{ ( ( ZoomableImageParams )super.internalParams ).setZoomInHandler( zoomInHandler ); }
    public String getZoomOutHandler()										{ return ( ( ZoomableImageParams )super.internalParams ).getZoomOutHandler();        }
    public void setZoomOutHandler( String zoomOutHandler )					{ ( ( ZoomableImageParams )super.internalParams ).setZoomOutHandler( zoomOutHandler ); }
}
