/*
 * Holds the box sets of a chart and converts them between a table of CDL entries and NFBoxSet
 * objects. Constructing with a table runs initializeFromHashtable, which splits the series-wide
 * tuple lists (appearance, axis maps, fill patterns, mean, outlier and data-point symbols) and the
 * numbered per-set keys such as DataSet1 and ActiveLabels1 into one NFBoxSet per position.
 * getCDLVector works the other way: it recomputes the modified flags from the sets and then emits
 * key/value pairs only for the groups and sets that changed. Fill pattern and symbol entries that
 * arrive as non-string objects are stored whole on the series as user objects, and these take
 * precedence over the per-set values when CDL is written.
 */
package branorel.pro.charts.box;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSetSymbol;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/** Represents all of the box sets used in a chart. */
public class NFBoxSeries extends NFVector
{
  //temporary conversion variable
  private transient Hashtable cdlTable = null;

  //structure management flags
  boolean appearanceModified = false;
  /**
   * These flags are set during reading only when a non-string object is stored;
   * updateModifiedFlags recomputes all of them at the start of every getCDLVector call.
   */
  boolean fillPatternModified = false;
  boolean axisMapModified = false;
  boolean dataPointSymbolModified = false;
  boolean meanSymbolModified = false;
  boolean outlierSymbolModified = false;

  /** Constructs an empty series */
  public NFBoxSeries(){}
  
  /** Constructs a series with values */
  public NFBoxSeries(Hashtable cdlTable)
  {
    // The table is kept only for initializeFromHashtable to read; the field is transient, so it is
    // not part of the serialized state.
    this.cdlTable = cdlTable;
    initializeFromHashtable();
  }

  /** Returns the prefix used in the CDL for data sets */
  protected String getCDLSetPrefix(){ return "DataSet"; }
  /** Returns the prefix used in the CDL for active labels */
  protected String getCDLActiveLabelsPrefix(){ return "ActiveLabels"; }
  /** Returns the prefix used in the CDL for datapoint active labels */
  protected String getCDLDataPointsActiveLabelsPrefix(){ return "DataPointActiveLabels"; }
  /** Returns the prefix used in the CDL for fence active labels */
  protected String getCDLFenceActiveLabelsPrefix(){ return "FenceActiveLabels"; }
  /** Returns the prefix used in the CDL for outlier active labels */
  protected String getCDLOutlierActiveLabelsPrefix(){ return "OutlierActiveLabels"; }
  /** Returns the name of the CDL parameter for the axis maps */
  protected String getCDLAxisMapParam(){ return "DataAxis"; }

  /** Get the CDL for the appearance values of the data sets */
  public String getCDLAppearance()
  {
    StringBuffer buf = new StringBuffer();
    NFBoxSet set = null;
    for(int i = 0; i < size(); i++)
    {
      set = (NFBoxSet)elementAt(i);
      if(set != null)
      {
        // Null sets are skipped, but the comma depends only on the index, so it goes before every
        // written set whose index is above zero.
        if(i > 0) buf.append(",");
        buf.append(set.getCDLAppearance());
      }
    }
    return buf.toString();
  }

  /** Get the CDL for the axis maps of the data sets */
  public String getCDLAxisMap()
  {
    StringBuffer buf = new StringBuffer();
    NFAxisMap ax = null;
    NFBoxSet set = null;
    // Each non-null set's axis map is collected and NFVector.getCDL serializes the list, so a null
    // set adds no entry and the later maps move up one place.
    NFVector vec = new NFVector();
    for(int i = 0; i < size(); i++)
    {
      set = (NFBoxSet)elementAt(i);
      if(set != null)
        vec.addElement(set.getAxisMap());
    }
    return vec.getCDL();
  }

  /** Get the CDL for the fill patterns of the data sets */
  public String getCDLFillPattern()
  {
    // A non-string fill pattern object kept from reading overrides the per-set patterns; when it
    // converts to non-null CDL, that text is returned as is.
    String ret = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "fillPattern"));
    if(ret != null) return ret;
    NFFillPattern fp = null;
    NFBoxSet set = null;
    NFVector vec = new NFVector();
    for(int i = 0; i < size(); i++)
    {
      set = (NFBoxSet)elementAt(i);
      if(set != null)
        vec.addElement(set.getFillPattern());
    }
    return vec.getCDL();
  }

  /** Get the CDL for the mean symbol of the data sets */
  public String getCDLMeanSymbols()
  {
    String ret = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "meanSymbol"));
    if(ret != null) return ret;
    NFLineSetSymbol sym = null;
    NFBoxSet set = null;
    NFVector vec = new NFVector();
    for(int i = 0; i < size(); i++)
    {
      set = (NFBoxSet)elementAt(i);
      // A set without a mean symbol adds "()" so that each non-null set still holds its own
      // position in the tuple list; the outlier and data-point methods below follow the same rule.
      if(set != null)
        if(set.getMeanSymbol() == null)
          vec.addElement("()");
        else
          vec.addElement(set.getMeanSymbol());
    }
    return vec.getCDL();
  }

  /** Get the CDL for the outlier symbol of the data sets */
  public String getCDLOutlierSymbols()
  {
    // As with the mean symbols, a stored outlier user object replaces the per-set symbols when it
    // converts to non-null CDL.
    String ret = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "outlierSymbol"));
    if(ret != null) return ret;
    NFLineSetSymbol sym = null;
    NFBoxSet set = null;
    NFVector vec = new NFVector();
    for(int i = 0; i < size(); i++)
    {
      set = (NFBoxSet)elementAt(i);
      if(set != null)
        if(set.getOutlierSymbol() == null)
          vec.addElement("()");
        else
          vec.addElement(set.getOutlierSymbol());
    }
    return vec.getCDL();
  }

  /** Get the CDL for the datapoint symbol of the data sets */
  public String getCDLDataPointSymbols()
  {
    // As with the mean symbols, a stored data-point user object replaces the per-set symbols when
    // it converts to non-null CDL.
    String ret = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "dataPointSymbol"));
    if(ret != null) return ret;
    NFLineSetSymbol sym = null;
    NFBoxSet set = null;
    NFVector vec = new NFVector();
    for(int i = 0; i < size(); i++)
    {
      set = (NFBoxSet)elementAt(i);
      if(set != null)
        if(set.getDataPointSymbol() == null)
          vec.addElement("()");
        else
          vec.addElement(set.getDataPointSymbol());
    }
    return vec.getCDL();
  }

  /** Get the CDL for the active labels of the data sets */
  public String getCDLActiveLabels(int i)
  {
    StringBuffer buf = new StringBuffer();
    // Any exception, such as an index out of range or a set without active labels, is logged and
    // results in "", the same value returned for a null set; the next three methods behave the
    // same way for their own label lists.
    try
    {
      NFBoxSet set = (NFBoxSet)elementAt(i);
      if(set == null) return "";
      return set.getActiveLabels().getCDL();
    }
    catch(Exception ex)
    {
      NFDebug.exception("getActiveLabelCDL", ex);
    }
    return "";
  }
  /** Get the CDL for the datapoint active labels of the data sets */
  public String getCDLDataPointsActiveLabels(int i)
  {
    StringBuffer buf = new StringBuffer();
    try
    {
      NFBoxSet set = (NFBoxSet)elementAt(i);
      if(set == null) return "";
      return set.getDataPointActiveLabels().getCDL();
    }
    catch(Exception ex)
    {
      NFDebug.exception("getCDLDataPointsActiveLabels", ex);
    }
    return "";
  }
  /** Get the CDL for the fence active labels of the data sets */
  public String getCDLFenceActiveLabels(int i)
  {
    StringBuffer buf = new StringBuffer();
    try
    {
      NFBoxSet set = (NFBoxSet)elementAt(i);
      if(set == null) return "";
      return set.getFenceActiveLabels().getCDL();
    }
    catch(Exception ex)
    {
      NFDebug.exception("getCDLFenceActiveLabels", ex);
    }
    return "";
  }
  /** Get the CDL for the outlier active labels of the data sets */
  public String getCDLOutlierActiveLabels(int i)
  {
    StringBuffer buf = new StringBuffer();
    try
    {
      NFBoxSet set = (NFBoxSet)elementAt(i);
      if(set == null) return "";
      return set.getOutlierActiveLabels().getCDL();
    }
    catch(Exception ex)
    {
      NFDebug.exception("getCDLOutlierActiveLabels", ex);
    }
    return "";
  }

  /** Returns the CDL key/value pairs for the modified parts of the series. */
  public Vector getCDLVector()
  {
    Vector vec = new Vector();
    // The flags are refreshed first so that the group keys reflect the current state of the sets
    // rather than values left over from reading.
    updateModifiedFlags();
    if(appearanceModified)
      vec.addElement(new NFKeyValue(getCDLSetPrefix() + "s", getCDLAppearance()));
    if(axisMapModified)
      vec.addElement(new NFKeyValue(getCDLAxisMapParam(), getCDLAxisMap()));
    if(fillPatternModified)
      vec.addElement(new NFKeyValue("BoxFillPattern", getCDLFillPattern()));
    if(dataPointSymbolModified)
      vec.addElement(new NFKeyValue("DataPointSymbol", getCDLDataPointSymbols()));
    if(outlierSymbolModified)
      vec.addElement(new NFKeyValue("OutlierSymbol", getCDLOutlierSymbols()));
    if(meanSymbolModified)
      vec.addElement(new NFKeyValue("MeanSymbol", getCDLMeanSymbols()));
    NFBoxSet set = null;
    NFVector vec2 = null;
    Object obj = null;
    // Once any set from index 0 up to i has a data object, this stays true for all later sets.
    boolean setDataExists = false;
    for(int i = 0; i < size(); i++)
    {
      set = (NFBoxSet)elementAt(i);
      try
      {
        obj = NFProUtil.getDataObject(set);
        if(obj != null) setDataExists = true;
        if(set.getModified())
        {
          // A modified set is written if it has a data object, holds elements, or no earlier set
          // had a data object. Example: set 0 has a data object and is written, making
          // setDataExists true; at i = 1 a modified set with no object and size 0 fails all three
          // tests and is skipped.
          if(obj != null || set.size() != 0 || !setDataExists)
            set.getCDLKeyValues(getCDLSetPrefix() + (i+1), vec);
        }
        vec2 = set.getActiveLabels();
        if(vec2 != null && vec2.getModified())
          vec2.getCDLKeyValues(getCDLActiveLabelsPrefix() + (i+1), vec);
        vec2 = set.getDataPointActiveLabels();
        if(vec2 != null && vec2.getModified())
          vec2.getCDLKeyValues(getCDLDataPointsActiveLabelsPrefix() + (i+1), vec);
        vec2 = set.getFenceActiveLabels();
        if(vec2 != null && vec2.getModified())
          vec2.getCDLKeyValues(getCDLFenceActiveLabelsPrefix() + (i+1), vec);
        vec2 = set.getOutlierActiveLabels();
        if(vec2 != null && vec2.getModified())
          vec2.getCDLKeyValues(getCDLOutlierActiveLabelsPrefix() + (i+1), vec);
      }
      catch(Exception ex)
      {
        // An exception loses only the remaining keys of this set; the loop continues with the next
        // index.
        NFDebug.exception("getCDLVector: ", ex);
      }
    }
    return vec;
  }

  /** Performs conversion from Hashtable to object state. */
  protected void initializeFromHashtable()
  {
    if(cdlTable == null) return;
    // These group keys hold one tuple per set, in set order, and each is split into an array
    // below.
    String cdlApp = (String)cdlTable.get(getCDLSetPrefix() + "s");
    String cdlAxMap = (String)cdlTable.get(getCDLAxisMapParam());
    Object objFP = cdlTable.get("BoxFillPattern");
    Object objOut = cdlTable.get("OutlierSymbol");
    Object objMean = cdlTable.get("MeanSymbol");
    Object objDP = cdlTable.get("DataPointSymbol");
    String[] appearance = null;
    String[] axisMap = null;
    String[] fills = null;
    String[] outliers = null;
    String[] means = null;
    String[] dsymbols = null;
    int setCnt = 0;
    if(cdlApp != null)
      appearance = NFProUtil.getTupleArray(cdlApp);
    if(cdlAxMap != null)
      axisMap = NFProUtil.getTupleArray(cdlAxMap);
    if(objFP != null)
    {
      // A String value is split into per-set tuples, while any other object is stored whole as a
      // user object under the matching name and flagged as modified.
      if(objFP instanceof String)
        fills = NFProUtil.getTupleArray((String)objFP);
      else
      {
        NFProUtil.setUserObject(this, objFP, "fillPattern");
        fillPatternModified = true;
      }
    }
    if(objOut != null)
    {
      if(objOut instanceof String)
        outliers = NFProUtil.getTupleArray((String)objOut);
      else
      {
        NFProUtil.setUserObject(this, objOut, "outlierSymbol");
        outlierSymbolModified = true;
      }
    }
    if(objMean != null)
    {
      if(objMean instanceof String)
        means = NFProUtil.getTupleArray((String)objMean);
      else
      {
        NFProUtil.setUserObject(this, objMean, "meanSymbol");
        meanSymbolModified = true;
      }
    }
    if(objDP != null)
    {
      if(objDP instanceof String)
        dsymbols = NFProUtil.getTupleArray((String)objDP);
      else
      {
        NFProUtil.setUserObject(this, objDP, "dataPointSymbol");
        dataPointSymbolModified = true;
      }
    }

    //clear out any existing sets
    setSize(0);

    // The number of sets is the length of the longest tuple list. For example, 2 appearance tuples
    // and 3 fill tuples make 3 sets, and the third gets only its fill and its numbered keys.
    // Numbered keys beyond that count, such as DataSet4 here, are not read.
    if(appearance != null) setCnt = appearance.length;
    if(axisMap != null && axisMap.length > setCnt) setCnt = axisMap.length;
    if(fills != null && fills.length > setCnt) setCnt = fills.length;
    if(outliers != null && outliers.length > setCnt) setCnt = outliers.length;
    if(means != null && means.length > setCnt) setCnt = means.length;
    if(dsymbols != null && dsymbols.length > setCnt) setCnt = dsymbols.length;

    for(int i = 0; i < setCnt; i++)
    {
      try
      {
        NFBoxSet set = new NFBoxSet();
        //set the properties first
        if(appearance != null && i < appearance.length)
          set.setCDLAppearance(appearance[i]);

        //set up the data vector
        Object cdl = cdlTable.get(getCDLSetPrefix() + (i + 1));
        // The data values of each set are parsed as Double.
        if(cdl != null) set.setCDL(cdl, Double.class);

        // Each of the four active-label lists is read into its own NFVector of NFActiveLabel,
        // using the matching prefix followed by the set number.
        Object acl = cdlTable.get(getCDLActiveLabelsPrefix() + (i + 1));
        if(acl != null)
        {
          NFVector vec = new NFVector();
          vec.setCDL(acl, NFActiveLabel.class);
          set.setActiveLabels(vec);
        }
        acl = cdlTable.get(getCDLDataPointsActiveLabelsPrefix() + (i + 1));
        if(acl != null)
        {
          NFVector vec = new NFVector();
          vec.setCDL(acl, NFActiveLabel.class);
          set.setDataPointActiveLabels(vec);
        }
        acl = cdlTable.get(getCDLFenceActiveLabelsPrefix() + (i + 1));
        if(acl != null)
        {
          NFVector vec = new NFVector();
          vec.setCDL(acl, NFActiveLabel.class);
          set.setFenceActiveLabels(vec);
        }
        acl = cdlTable.get(getCDLOutlierActiveLabelsPrefix() + (i + 1));
        if(acl != null)
        {
          NFVector vec = new NFVector();
          vec.setCDL(acl, NFActiveLabel.class);
          set.setOutlierActiveLabels(vec);
        }

        //now the substructure
        if(axisMap != null && i < axisMap.length)
        {
          // Each entry of the axis, fill and symbol lists is parsed into a new object, and only
          // indexes within that list's length get one.
          NFAxisMap map = new NFAxisMap();
          map.setCDL(axisMap[i]);
          set.setAxisMap(map);
        }
        if(fills != null && i < fills.length)
        {
          NFFillPattern fill = new NFFillPattern();
          fill.setCDL(fills[i]);
          set.setFillPattern(fill);
        }
        if(outliers != null && i < outliers.length)
        {
          NFLineSetSymbol sym = new NFLineSetSymbol();
          sym.setCDL(outliers[i]);
          set.setOutlierSymbol(sym);
        }
        if(means != null && i < means.length)
        {
          NFLineSetSymbol sym = new NFLineSetSymbol();
          sym.setCDL(means[i]);
          set.setMeanSymbol(sym);
        }
        if(dsymbols != null && i < dsymbols.length)
        {
          NFLineSetSymbol sym = new NFLineSetSymbol();
          sym.setCDL(dsymbols[i]);
          set.setDataPointSymbol(sym);
        }
        // A set is added only if every step above succeeds; after an exception that position is
        // skipped, and each later set moves down one place.
        addElement(set);
      }
      catch(Exception ex)
      {
        NFDebug.exception("NFBoxSeries.initializeFromHashtable", ex);
      }
    }
  }
  /** Recomputes the structure management flags from the sets and user objects. */
  private void updateModifiedFlags()
  {
    // Appearance and axis-map flags start false, while the fill and symbol flags start true when a
    // user object is present. In the loop, flags only ever change from false to true, so any
    // single modified set is enough to mark its group.
    appearanceModified = false;
    axisMapModified = false;
    fillPatternModified = (NFProUtil.getUserObject(this, "fillPattern") != null);
    dataPointSymbolModified = (NFProUtil.getUserObject(this, "dataPointSymbol") != null);
    meanSymbolModified = (NFProUtil.getUserObject(this, "meanSymbol") != null);
    outlierSymbolModified = (NFProUtil.getUserObject(this, "outlierSymbol") != null);
    NFBoxSet set;
    for(int i=0; i < size(); i++)
    {
      set = (NFBoxSet)elementAt(i);
      if(set == null) continue;

      if(set.getModifiedAppearance()) appearanceModified = true;
      if(set.getModifiedMeanSymbols()) meanSymbolModified = true;
      if(set.getModifiedDataPointSymbols()) dataPointSymbolModified = true;
      if(set.getModifiedOutlierSymbols()) outlierSymbolModified = true;

      NFFillPattern fp = set.getFillPattern();
      if(fp != null && fp.getModified()) fillPatternModified = true;

      NFAxisMap am = set.getAxisMap();
      if(am != null && am.getModified()) axisMapModified = true;
    }
  }
}
