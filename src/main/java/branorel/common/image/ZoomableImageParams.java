package branorel.common.image;

/**
 * This base class holds the zoom settings for image types that support zooming. Both handlers
 * start as null, and the zoom-out button starts hidden.
 */
public abstract class ZoomableImageParams extends ImageParams
{

	protected String zoomInHandler;
	protected String zoomOutHandler;
	/**
	 * False unless set, so callers must opt in to the zoom-out button.
	 */
	protected boolean zoomOutButtonVisible = false;

	protected ZoomableImageParams(String mimeType)
	{
		super(mimeType);
	}

	protected ZoomableImageParams(String mimeType, String defaultHref)
	{
		super(mimeType, defaultHref);
	}

	public boolean isZoomOutButtonVisible()
	{
		return zoomOutButtonVisible;
	}

	public void setZoomOutButtonVisible(boolean zoomOutButtonVisible)
	{
		this.zoomOutButtonVisible = zoomOutButtonVisible;
	}

	public String getZoomInHandler()
	{
		return zoomInHandler;
	}

	public void setZoomInHandler(String zoomInHandler)
	{
		this.zoomInHandler = zoomInHandler;
	}

	public String getZoomOutHandler()
	{
		return zoomOutHandler;
	}

	public void setZoomOutHandler(String zoomOutHandler)
	{
		this.zoomOutHandler = zoomOutHandler;
	}
}
