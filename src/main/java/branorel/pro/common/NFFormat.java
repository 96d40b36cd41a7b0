package branorel.pro.common;

import java.util.Date;
import java.util.Hashtable;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFTimeUnit;

/**
 * NFFormat describes how values are formatted.
 */
public class NFFormat extends NFBaseClass implements NFCDLGenerator
{
	/** Format type of nothing (this is here just for completeness) */
	public static final int NONE = 0;

	/** Format type of integer */
	public static final int INTEGER = 1;

	/** Format type of float */
	public static final int FLOAT = 2;

	/** Format type of date */
	public static final int DATE = 3;

	/** Format type of simple date */
	public static final int SIMPLEDATE = 4;

	/** Format type of decimal */
	public static final int DECIMAL = 5;

	/** Hashtable with formtype mappings */
	public static Hashtable formatTypeMap = null;

	// Class initialiser: initialize string to keyword type hashtable
	static
	{
		formatTypeMap = new Hashtable();
		
		formatTypeMap.put("NONE",new Integer(NFFormat.NONE));
		formatTypeMap.put("INTEGER",new Integer(NFFormat.INTEGER));
		formatTypeMap.put("FLOAT",new Integer(NFFormat.FLOAT));
		formatTypeMap.put("DATE",new Integer(NFFormat.DATE));
		formatTypeMap.put("SIMPLEDATE",new Integer(NFFormat.SIMPLEDATE));
		formatTypeMap.put("DECIMAL",new Integer(NFFormat.DECIMAL));
				
		formatTypeMap.put(new Integer(NFFormat.NONE),"NONE");
		formatTypeMap.put(new Integer(NFFormat.INTEGER), "INTEGER");
		formatTypeMap.put(new Integer(NFFormat.FLOAT),"FLOAT");
		formatTypeMap.put(new Integer(NFFormat.DATE),"DATE");
		formatTypeMap.put(new Integer(NFFormat.SIMPLEDATE),"SIMPLEDATE");
		formatTypeMap.put(new Integer(NFFormat.DECIMAL),"DECIMAL");
	}
	
	/** This format object's format type */
	private int formatType= INTEGER;

	/** This format object's format */
	private String format= null;
	
	/** This object's time base */
	private Date timeBase= null;
	
	/** This object's time unit */
	private NFTimeUnit timeUnit= null;
	
	/** Default format for date values */
	protected static final String DEFAULT_DATE_FORMAT= "dd-MMM-yyyy HH:mm:ss"; 
	/**
	 * Create an empty NFFormat
	 */
	public NFFormat()
	{
	}

	/**
	 * Create a NFFormat with a format type and format.
	 * @param formatType This format object's type
	 * @param format This format object's format
	 */
	public NFFormat(int formatType, String format)
	{
		// This bypasses the verifyConstant check in setFormatType and does not mark the object
		// modified.
		this.formatType= formatType;
		this.format= format;
	}

	/**
	 * Sets the format type.
	 * @param formatType The new format pattern type
	 */
	public void setFormatType(int formatType)
	{
    	NFProUtil.verifyConstant(NFFormat.formatTypeMap,formatType,"Format type ");
    	this.formatType = formatType;
		setModified(true);
	}

	/**
	 * Returns the format pattern type.
	 * @return The current format pattern type
	 */
	public int getFormatType()
	{
		return formatType;
	}

	/**
	 * Sets the format string
	 * @param format The new format
	 */
	public void setFormat(String format)
	{
		this.format= format;
		setModified(true);
	}

	/**
	 * Returns the format
	 * @return The current format
	 */
	public String getFormat()
	{
		return format;
	}
	
	/**
	 * Sets the time base
	 * @param timeBase The new time base
	 */
	public void setTimeBase(Date timeBase)
	{
		this.timeBase= timeBase;
		setModified(true);
	}

	/**
	 * Returns the time base
	 * @return The current time base
	 */
	public Date getTimeBase()
	{
		return timeBase;
	}
	
	/**
	 * Sets the time unit
	 * @param timeUnit The new time unit
	 */
	public void setTimeUnit(NFTimeUnit timeUnit)
	{
		this.timeUnit= timeUnit;
		setModified(true);
	}

	/**
	 * Returns the time unit
	 * @return The current time unit
	 */
  	public NFTimeUnit getTimeUnit()
	{
		return timeUnit;
	}

	/**
	 * Sets this object's cdl.
	 * @param cdl New CDL
	 */
	public void setCDL(Object cdl)
	{
		if(cdl == null) return;

		if(cdl instanceof String)
			setCDL((String)cdl);
		else
		{
			NFProUtil.setStyleObject(this,cdl);
			modified = true;
		}
	}
	
	/**
	 * Set this object's CDL
	 * @param cdl
	 */
	public void setCDL(String cdl)
	{
		try {
			// Parse failures are logged here rather than thrown to the caller.
			setCDL(NFProUtil.getAttributeArray(cdl));
		}
		catch (Exception ex)
		{
			NFDebug.exception("setCDL cdl:" + cdl,ex);
		}
	}

	/**
	 * Initialize the contents of this object from a string array
	 * @param plist The string array
	 */
	public void setCDL(String[] plist)
	{
		// The object is marked modified before any checks, so even a list that is too short sets
		// the flag.
		setModified(true);
		try {
			// With fewer than two slots, no field changes.
			if (plist.length < 2) return;

			if (plist.length > 1)
				if (notANull(plist[0]) && notANull(plist[1]))
				{
                    Integer ft= (Integer)formatTypeMap.get(plist[0]);
	 				if (ft != null)
						setFormatType(ft.intValue());
					setFormat(NFProUtil.trimQuotes(plist[1]));
                }
            if (plist.length > 2)
                if (notANull(plist[2]))
				{
					// The time base is tried against two date patterns. A failure throws, so the
					// time unit in slot 3 is skipped, while type and format stay set.
					Date d= NFProUtil.convertToDate(new String[]{DEFAULT_DATE_FORMAT,NFProUtil.DEFAULT_DATE_FORMAT},NFProUtil.trimQuotes(plist[2]));
					if (d == null)
						throw new Exception("Could not parse time base of " + plist[2]);
					setTimeBase(d);
				}
			if (plist.length > 3)
				if (notANull(plist[3]))
				{
					// Surrounding quotes are removed because getCDL writes the unit quoted.
					setTimeUnit(new NFTimeUnit(NFProUtil.trimQuotes(plist[3])));
				}
		}     
		catch (Exception ex)
		{
			NFDebug.exception("setCDL",ex);
		}
	}

	/**
	 * Get the CDL for this NFFormat.
	 */
	public String getCDL()
	{
		StringBuffer cdl= new StringBuffer();
		getCDL(cdl);
		return cdl.toString();
	}

   /**
	 * Get the CDL for this NFFormat and put it into a provided
	 * StringBuffer.
	 */
	public void getCDL(StringBuffer cdl)
	{
		getCDL(cdl,true);
	}
	
   /**
	 * Get the CDL for this NFFormat and put it into a provided StringBuffer.
	 */
	public void getCDL(StringBuffer cdl, boolean parens)
	{
		// A stored style object replaces the whole output, and the parens flag is then ignored.
		String strRet = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
    	
    	if(strRet != null)
    	{
    		cdl.append(strRet);
    		return;
    	}
    	
		try {
			// A type code absent from the map, possible through the constructor, yields null,
			// which append writes as "null".
			String str= (String)NFFormat.formatTypeMap.get(new Integer(formatType));
			if (parens) cdl.append("(");
			cdl.append(str);
			cdl.append(",");
			// A null format leaves the slot empty. Example: DECIMAL with #.## gives
			// (DECIMAL,"#.##").
			if (format != null)
			{
				cdl.append("\"");
				cdl.append(format);
				cdl.append("\"");
			}
			if (timeBase != null)
			{
				cdl.append(",");
				cdl.append(NFProUtil.dateToCDLString(timeBase,true));
			}
			// The unit is written only with a time base, since it is positional and must follow
			// slot 2. A unit set without a base is not written.
			if (timeBase != null && timeUnit != null)
			{
				cdl.append(",\"");
				cdl.append(timeUnit.toString());
				cdl.append("\"");
			}
			if (parens) cdl.append(")");
		}
		catch (Exception ex)
		{
			NFDebug.exception("getCDLAxisMap",ex);
		}
	}
	
	public String toString()
	{
		return getCDL();
	}
}
