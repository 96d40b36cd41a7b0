package branorel.common.image;

/**
 * These are the per-image settings shared by every extension. The mime type is read-only. The
 * link, description and alt template can be changed after the object is created.
 */
public interface ImageProperties
{
	/**
	 * Retrieves the mime type associated with this image
	 * @return String identifying the mime type of this image
	 */
	public String getMimeType();

	/**
	 * Returns the default href to be used for any image links
	 * @return String the default href.
	 */
	public String getDefaultHref();

	/**
	 * Sets the default href string to be used for any image links
	 * @param defaultHref the default href
	 */
	public void setDefaultHref(String defaultHref);

	/**
	 * Retrieves the description string to be used as the href class and title attributes
	 * @return String the description string
	 */
	public String getDescription();

	/**
	 * Sets the description string to be used as the href class and title attributes
	 * @param description the descriptive string to be used
	 */
	public void setDescription(String description);

	/**
	 * Returns a string template to be used as the alt attribute string
	 * @return String the alt out template string
	 */
	public String getAltTemplate();

	/**
	 * Sets the alt template string
	 * @param altTemplate the template to be used in the alt attribute of an image
	 */
	public void setAltTemplate(String altTemplate);

}
