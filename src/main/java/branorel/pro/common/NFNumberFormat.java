package branorel.pro.common;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
* This class stores the infomation needed to format numbers as strings. 
* The default format uses a period for the decimal point and a comma that
* separates every 3 digits.
*/
public class NFNumberFormat extends NFBaseClass 
implements NFCDLGenerator
{

    private String decimalSymbol;
    private String groupSymbol;
    private int groupSize;

    /**
    * default constructor
    */
    public NFNumberFormat ()
    {

        // default to United States settings
        decimalSymbol = ".";
        groupSymbol = ",";
        groupSize = 3;
    }

    /**
    * constructor that allows setting groups
    * @param decimalSymbol The decimal symbol
    * @param groupSymbol The group symbol
    * @param groupSize The size of the group
    */
    public NFNumberFormat (String decimalSymbol, String groupSymbol,
                           int groupSize)
    {

        // Unlike the setters, this constructor does not mark the object modified.
        this.decimalSymbol = decimalSymbol;
        this.groupSymbol = groupSymbol;
        this.groupSize = groupSize;
    }

    /**
    * Sets the string to use for the decimal point in formatted numbers.
    * @param decimalSymbol The symbol to use for the decimal point.
    */
    public void setDecimalSymbol (String decimalSymbol)
    {

        this.decimalSymbol = decimalSymbol;
        modified = true;
    }

    /**
    * Gets the string to use for the decimal point in formatted numbers.
    * @return The symbol used for the decimal point.
    */
    public String getDecimalSymbol ()
    {

        return decimalSymbol;
    }

    /**
    * Sets the string to use for the group symbol in formatted numbers.
    * @param groupSymbol The symbol used between number groups. 
    */
    public void setGroupSymbol (String groupSymbol)
    {

        this.groupSymbol = groupSymbol;
        modified = true;
    }

    /**
    * Gets the string to use for the group symbol in formatted numbers.
    * @return The symbol used between groups in formatted numbers.
    */
    public String getGroupSymbol ()
    {

        return groupSymbol;
    }

    /**
    * Sets the group size to use when formatting numbers with groups of digits.
    * @param groupSize The number of digits that determine if a group symbol will be added.
    */
    public void setGroupSize (int groupSize)
    {

        this.groupSize = groupSize;
        modified = true;
    }

    /**
    * Gets the number of digits that establishes a group in formatted numbers.
    * @return The size of number to need before adding a group symbol.
    */
    public int getGroupSize ()
    {

        return groupSize;
    }

    /**
    Set the attributes of the object
    * @param cdl The CDL object used to configure the number objectS.
    */
    public void setCDL (String cdl)
    {

        // Missing or null fields keep their current values. Each field that is present goes
        // through its setter, which marks the object modified.
        String[] attr = NFProUtil.getAttributeArray (cdl);
        if (attr.length > 0 && notANull (attr[0]))
            setDecimalSymbol (NFProUtil.trimQuotes (attr[0]));
        if (attr.length > 1 && notANull (attr[1]))
            setGroupSymbol (NFProUtil.trimQuotes (attr[1]));
        if (attr.length > 2 && notANull (attr[2]))
        {
            try
            {
                // A group size that is not an integer is dropped silently, and the previous size
                // is kept.
                setGroupSize (Integer.parseInt (attr[2]));
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
    * Gets the CDL suitable for including in a configration file 
    * This will be of the form 
    * ("decimalSymbol","groupSymbol",groupSize).
    * @return The CDL representation of the number format with parens.
    */
    public String toString ()
    {

        return getCDL ();
    }

    /**
    * Gets the CDL suitable for including in a configration file 
    * This will be enclosed in parens.
    * @return The CDL representation of the number format with parens.
    */
    public String getCDL ()
    {

        // Example: the default format gives (".",",",3). A null symbol is written as "".
        StringBuffer sb = new StringBuffer();
        try
        {
            sb.append ("(");
            sb.append ("\"");
            if (getDecimalSymbol () != null)
                sb.append (getDecimalSymbol ());
            sb.append ("\"");
            sb.append (",");
            sb.append ("\"");
            if (getGroupSymbol () != null)
                sb.append (getGroupSymbol ());
            sb.append ("\"");
            sb.append (",");
            // The group size is written unquoted, matching how setCDL parses it with
            // Integer.parseInt.
            sb.append (getGroupSize () + "");
            sb.append (")");
        }
        catch (Exception e)
        {
            NFDebug.exception ("getCDL", e);
        }
        return sb.toString ();
    }
}
