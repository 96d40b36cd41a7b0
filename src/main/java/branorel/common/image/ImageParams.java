package branorel.common.image;

import java.io.Serializable;

/**
 * Base implementation of ImageProperties.
 */
public class ImageParams implements ImageProperties, Serializable
{

	/**
	 * The mime type associated with this image
	 */
	protected String mimeType;

	/**
	 * The default fallback URL to be used by image links, associated with the &lt;a&gt; "href" attribute 
	 */
	protected String defaultHref;

	/**
	 * The descriptive text associated with this image, will be used as the "class" and "title" attributes of any &lt;a&gt; elements
	 */
	protected String description;

	/**
	 * An alternate template to be used as the alt descriptor to this image, will be used as the "alt" attribute of the &lt;img&gt; element
	 */
	protected String altTemplate;

	/**
	 * Instantiates an ImageParams instance for the passed in mime type
	 * 
	 * @param mimeType the mime/type string for this image
	 */
	public ImageParams(String mimeType)
	{
		// mimeType is set only here, so it never changes after construction.
		super();
		this.mimeType = mimeType;
	}

	/**
	 * Instantiates an ImageParams instance
	 * @param mimeType the mime/type string for this image
	 * @param href the default href for image links
	 */
	protected ImageParams(String mimeType, String href)
	{
		this(mimeType);
		// The href goes through the setter, so a subclass override of setDefaultHref also applies
		// during construction.
		setDefaultHref(href);
	}
	
	/**
	 * Any of these properties may be null. No setter or constructor validates its value.
	 */
	public String getMimeType()
	{
		return mimeType;
	}

	/**
	 * @see branorel.common.image.ImageProperties#getDefaultHref()
	 */
	public String getDefaultHref()
	{
		return defaultHref;
	}

	/**
	 * @see branorel.common.image.ImageProperties#setDefaultHref(java.lang.String)
	 */
	public void setDefaultHref(String defaultHref)
	{
		this.defaultHref = defaultHref;
	}

	/**
	 * @see branorel.common.image.ImageProperties#getDescription()
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @see branorel.common.image.ImageProperties#setDescription(java.lang.String)
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @see branorel.common.image.ImageProperties#getAltTemplate()
	 */
	public String getAltTemplate()
	{
		return altTemplate;
	}

	/**
	 * @see branorel.common.image.ImageProperties#setAltTemplate(java.lang.String)
	 */
	public void setAltTemplate(String altTemplate)
	{
		this.altTemplate = altTemplate;
	}

}
