package branorel.pro.common;

import java.util.Hashtable;

import branorel.pro.util.NFProUtil;

/** This abstract class provides support for attributes that are
  *  also a vector of similar components.
  */
public abstract class NFBaseSeries extends NFVector
{
    /**
     * The table is kept so initializeFromHashtable can re-read it later with another parameter
     * name.
     */
    private Hashtable sourceTable = null;
    
    /** Default constructor */
    public NFBaseSeries() {}
    
    /** Construct a series from a CDL Hashtable and parameter name.  The
      * constructor initializes the series attributes.
      */
    public NFBaseSeries(Hashtable ht, String par)
    {
        sourceTable = ht;
        initializeFromHashtable(par);
    }
    
    /** Initialize this class.  If the hashtable entry is a String, it is split
      *  into a tuple of CDL Strings and a new series component is created for each
      *  of them; otherwise the entry is used as the data object of the series.
      *  @param paramName The name of parameter containing data series attributes.
      */
    public void initializeFromHashtable(String paramName)
    {
        // Without a table the call does nothing, and existing elements stay.
        if (sourceTable==null) return;
        Object obj = sourceTable.get(paramName);
        String[] sa = null;
        int size = 0;
        if (obj!=null)
        {
            if (obj instanceof String) {
                sa = NFProUtil.getTupleArray((String)obj);
                // The size stays 0 unless the entry is a String, so a data object adds no
                // elements.
                size = Math.max(size, sa.length);
            }
            else
                NFProUtil.setDataObject(this, obj);
        }
        // One component is appended per tuple entry. Existing elements are not removed first.
        for (int i=0; i < size; i++) {
            NFCDLGenerator cdl = newSeriesComponentInstance();
            cdl.setCDL(sa[i]);
            addElement(cdl);
        }
    }
    
    /** @return Returns a new series component instance used by the series.
      */
    protected abstract NFCDLGenerator newSeriesComponentInstance();
}
