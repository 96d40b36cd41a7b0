package branorel.pro.common;

import java.util.Date;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFTimeUnit;

/**
 * This is a range plus the step used for tick marks. The step is a Double, an NFTimeUnit, or
 * whatever object setStep(Object) was given.
 */
public class NFAxisRange extends NFRange implements NFCDLGenerator
{
	private Object step = null;
	
    /**
     * Creates an NFAxisRange object
     */
    public NFAxisRange()
    {
    }
    
	/**
	 * Creates a NFAxisRange
	 * @param min Minimum amount to scale
	 * @param max Maximum amount to scale
	 * @param step Value to step by when calculating tick marks
	 */    
    public NFAxisRange(double min, double max, double step)
    {
    	setMin(min);
    	setMax(max);
    	setStep(step); 
    }
    
	/**
	 * Creates a NFAxisRange
	 * @param minDate Minimum date for range
	 * @param maxDate Maximum date for range
	 * @param period Value to step by when calculating tick marks
	 */
    public NFAxisRange(Date minDate, Date maxDate, double period)
    {
    	setMin(minDate);
    	setMax(maxDate);
    	setStep(period);
    }		
    
    /**
     * Sets the step value for this tick layout.  
     * @param step The value to use to step by when calculating tick marks
     */
    public void setStep(double step)
    {
    	this.step = new Double(step);
    	setModified(true);    	
    }  

    /**
     * Sets the time period to step in when calculating tick marks for this tick layout.  
     * @param period The value to use to step by when calculating tick marks
     */
    public void setStep(NFTimeUnit period)
    {
    	this.step = period;
    	setModified(true);    	
    }      

    /**
     * Sets the step object to use when calculating tick marks for this tick layout.  
     * @param period The value to use to step by when calculating tick marks
     */
    public void setStep(Object period)
    {
    	this.step = period;
    	setModified(true);    	
    }      

    /**
     * Gets the numeric step value for this tick layout.
     * @return The step used to calculate tick marks, or 0 if none is set or it is not numeric
     */
    public double getStep()
    {
    	// An unset or non-numeric step reads as 0.
    	if (!(step instanceof Number))
    		return 0d;
    	return ((Number)step).doubleValue();
    }
    
    /**
     * Gets the NFTimeUnit step value for this tick layout.  This will be used when tick
     * marks are calculated for date/time scales. 
     * @return The NFTimeUnit step used to calculate tick marks
     */
    public NFTimeUnit getStepAsTimeUnit()
    {
    	if (step == null) {
			return (new NFTimeUnit());
		}
		
		if (step instanceof NFTimeUnit) {
			return (NFTimeUnit)step;
		}
		
    	// A numeric step is cut to an int and passed as the last NFTimeUnit argument, e.g. 2.7
    	// becomes 2.
    	return new NFTimeUnit(0,0,0,0,0,(int)getStep());
    }  
    
    /**
     * Gets the step object for this range.
     * @return The step object (which could be a Double or NFTimeUnit)
     */
    public Object getStepObject()
    {
    	return step;
    }      
    
	/**
     * Appends the CDL representation of this NFAxisRange object to a buffer
     * @param buf The StringBuffer object to which the CDL is appended
	 * @param parens determines if opening and closing parentheses should be added 
	 * to the CDL string
     */
    public void getCDL(StringBuffer buf, boolean parens)
    {
    	if(parens) buf.append("(");
    	super.getCDL(buf, false);
	 	buf.append(",");				
	 	
	 	// Double steps are written bare and other steps as a quoted time unit. An unset step
	 	// writes the word null, which notANull reads back as absent.
	 	if (getStepObject() != null){
	 		if (step instanceof Double)
				buf.append(getStep() + "");	 
			else			
				buf.append("\"" + getStepAsTimeUnit().toString() + "\"");
		}
		else
			buf.append ("null");
			
	 	if(parens)buf.append(")");
    }
     	
	 /**
     * Sets specific attributes of this NFAxisRange object from an array consisting of CDL attributes
     * @param lineData The array containing the CDL attributes
     * @param i The index within the array that contains the next CDL attribute to use
 	 */	 
	 public int setCDL (String[] lineData, int i)
	 {
    	try{
    		// The parent fields come first, and the step is the next slot.
    		i = super.setCDL(lineData, i);
    		
			if (lineData.length > i && this.notANull(lineData[i]) ){
				
				Object step = NFProUtil.getDataObject(lineData[i]);
				
				// A string step, with quotes removed, is parsed as a time unit; anything else is
				// taken as a number.
				if (step instanceof String){
					String tmp = NFProUtil.trimQuotes((String)step);	
					setStep(new NFTimeUnit(tmp));
				} 
				else {
					setStep(((Double)step).doubleValue());
				}
			}
		}catch(Exception e){
			NFDebug.exception("setCDL ", e);			
			return -1;
		}	
			
		// The slot after the step is returned even when the step was absent. -1 means a failure.
		return ++i;
	 }

}
