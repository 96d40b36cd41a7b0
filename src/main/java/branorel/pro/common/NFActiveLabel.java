package branorel.pro.common;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * A drillable label. 
 * 
 */

public class NFActiveLabel extends NFBaseClass implements NFCDLGenerator
{
	private String label = null;
	private String url = null;
	private String target = null;
			
    /**
     * Creates a NFActiveLabel
     */
    public NFActiveLabel()
    {
	}

	/**
	 * Creates a NFActiveLabel
	 * @param label the label to use
	 * @param url drill-to URL 
	 * @param target HTML target
	 */
	public NFActiveLabel(String label, String url, String target)
	{
		this.label = label;
		this.url = url;
		this.target = target;
	}

	/**
	 * Sets the label of this NFActiveLabel object
	 * @param label The label to use for this object
	 */
	public void setLabel(String label)
	{
		// Attempt to trim any quotes that may be surrounding 
		// this name.
		if (label != null) {
			// Surrounding quotes are stripped because getCDL adds its own, so a value read back
			// from CDL is not quoted twice.
			this.label = NFProUtil.trimQuotes(label);
		}
		else {
			this.label = label;
		}
		
		modified = true;
	}

	/**
	 * Gets the label of this NFActiveLabel object
	 * @return The label set for this object
 	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * @param url drill-to URL
	 */
	public void setURL(String url)
	{
		 if (url != null){
			this.url = NFProUtil.trimQuotes(url);
		}
		else {
			this.url = url;
		}

		modified = true;
	}

	/**
	 * @return drill-to URL
	 */
	public String getURL()
	{
		return url;
	}

	/**
	 * @param target HTML target
	 */
	public void setTarget(String target)
	{
		 if (target != null){
			this.target = NFProUtil.trimQuotes(target);
		}
		else {
			this.target = target;
		}

		modified = true;
	}

	/**
	 * @return HTML target
	 */
	public String getTarget()
	{
		return target;
	}
	
	/**
	 * Sets specific attributes of the NFActiveLabel object from a string consisting of CDL attributes
	 * @param line the string containing the CDL attributes
 	 */
	public void setCDL(String line)
	{
		// Null input is ignored and the fields keep their values.
		if (line == null)
			return;
			
		String lineData[] = NFProUtil.getAttributeArray(line);	
		setCDL (lineData,0);
	}

	 /**
	  * Sets specific attributes of the NFActiveLabel object from an array consisting of CDL attributes
	  * @param lineData the array containing the CDL attributes
	  * @param i the index within the array that contains the first CDL attribute
	  */
	 public void setCDL (String[] lineData, int i)
	 {
	 	try{
	 		// The object is marked modified even when every attribute is absent and nothing
	 		// changes.
	 		modified = true;
			
			// Set the label
			if (lineData.length > i && notANull(lineData[i]) ){
				String tmp = lineData[i];
				this.setLabel(tmp);
			}
			
			// Set the URL
			if (lineData.length > ++i && notANull(lineData[i])){
				String tmp = lineData[i];
				this.setURL(tmp);
			}
			
			// Set the Target
			if (lineData.length > ++i && notANull(lineData[i])){
				String tmp = lineData[i];
				this.setTarget(tmp);
			}
		}catch(Exception e){
			// Failures are logged and swallowed, so the caller gets no signal.
			NFDebug.exception("setCDL", e);
		}
	}
	
	
	/**
     * Appends the CDL representation of this NFActiveLabel object to a StringBuffer object
     * @param buffer The string buffer to which the CDL string should be appended
     * @param parens true if the CDL string should be surrounded by
     * parentheses; otherwise false.
 	 */
	public void getCDL(StringBuffer buffer, boolean parens) 
	{
	 	if(parens) buffer.append("(");
	 	
	 	if (label != null){
	 		buffer.append("\"");
	 		buffer.append(label);
	 		buffer.append("\"");
	 	}
	 	// Separators are always written, so the output keeps three slots even with null fields.
	 	// For example, label Sales alone gives ("Sales",,).
	 	buffer.append(","); 	
	 	if (url != null){
	 		buffer.append("\"");
	 		buffer.append(url);
	 		buffer.append("\"");
	 	}
		buffer.append(",");
		if (target != null){
			buffer.append("\"");
			buffer.append(target);
			buffer.append("\"");
		}
	 	if(parens) buffer.append(")");
	 }
     /**
     * Gets the CDL representation of this NFActiveLabel object
     * This function will include surrounding parentheses
     * @return The CDL string representation of this object
     */
    public String getCDL()
    {
		StringBuffer buffer = new StringBuffer();
		getCDL(buffer, true);
		return (buffer.toString());
    }
   
	 /**
	  * Overrides the Object.toString method.
	  * Gets the CDL representation of this object.
	  * @return The String CDL representation of this object
 	  */
	 public String toString()
	 {
	 	return getCDL();
	 }
}
