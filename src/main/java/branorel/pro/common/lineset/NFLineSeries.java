/*
 * Holds an ordered series of line sets and converts it to and from a table of CDL entries. The
 * constructor that takes a table stores it, sets the label prefix and calls
 * initializeFromHashtable. That method parses the series-wide keys into per-set tuples and builds
 * one NFLineSet per position, up to the longest tuple list. getCDLVector works the other way. It
 * first calls updateModifiedFlags to recompute the series flags from the sets and any stored user
 * objects, then emits only the flagged sections, followed by each set's data and active labels
 * under a one-based indexed key.
 */
package branorel.pro.common.lineset;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

public class NFLineSeries
  extends NFVector {





  /**
   * Source table read only by initializeFromHashtable and set only by the table-taking
   * constructor; it is transient, so it is not serialized with the series.
   */
  private transient Hashtable cdlHashtable = null;

  /**
   * These flags are recomputed by updateModifiedFlags at the start of every getCDLVector call and
   * decide which series-wide keys are written.
   */
  private boolean modifiedAppearance = false;
  private boolean fillPatternModified = false;
  private boolean axisMapModified = false;
  private boolean symbolModified = false;
  private boolean lineModified = false;
  private boolean valueLabelModified = false;

  /**
   * When true, getCDLVector writes each set that has no data object through getCDLAs2D, which
   * gives index and value pairs, instead of through the set's own key values.
   */
  private boolean use2D = false;

  /**
   * Prefix for the per-set active label keys, such as "ActiveLabels2"; isCombo switches it.
   */
  private String activeLabelsPrefix = "ActiveLabels";

  public NFLineSeries () {

  }

  public NFLineSeries(Hashtable cdlTable, boolean fIsCombo) {

    // isCombo must run before initializeFromHashtable, so that active labels are read under the
    // right prefix, for example "LineLabels1" in combo mode rather than "ActiveLabels1".
    cdlHashtable = cdlTable;

    isCombo(fIsCombo);

    initializeFromHashtable();
  }

  public NFLineSeries(Hashtable cdlTable) {
    this(cdlTable, false);
  }

  protected String getCDLSetPrefix() {
    return "LineSet";
  }

  protected String getCDLActiveLabelsPrefix() {
    return activeLabelsPrefix;
  }

  protected String getCDLColorTablePrefix() {
    return "LineColorTable";
  }

  /**
   * Only changes the label key prefix; called after construction, it affects keys written by
   * getCDLVector but not sets already parsed.
   */
  public void isCombo (boolean fIsCombo) {

    if (fIsCombo) {

      activeLabelsPrefix = "LineLabels";

    }
    else {

      activeLabelsPrefix = "ActiveLabels";

    }

  }


  protected String getCDLAxisMapParam() {
    return "LineAxis";
  }

  protected String getCDLAppearance() {

    StringBuffer appearanceString = new StringBuffer ();

    NFLineSet set = null;

    // Joins the appearance tuples of the non-null sets with commas in set order, so two sets give
    // "(...),(...)".
    for (int i=0; i<size(); i++) {

      set = (NFLineSet) elementAt(i);

      if (set != null) {

        if (i>0)
          appearanceString.append(",");

        appearanceString.append(set.getCDLAppearance());
      }
    }

    return appearanceString.toString();
  }

  protected String getCDLLineValueLabelStyle () {

    // Uses the same comma-joining scheme as getCDLAppearance, writing one style name per non-null
    // set.
    StringBuffer appearanceString = new StringBuffer ();

    NFLineSet lineset = null;

    for (int i=0; i<size(); i++) {

      lineset = (NFLineSet) elementAt(i);

      if (lineset != null) {

        if (i>0)
          appearanceString.append(",");

        appearanceString.append(lineset.getCDLLineValueLabelStyle());
      }
    }
    return appearanceString.toString();
  }

  protected String getCDLAxisMap() {

    NFLineSet lineset = null;

    // Axis maps of the non-null sets are added even when they are null, so NFVector produces one
    // entry per set.
    NFVector axisMaps = new NFVector ();

    for (int i=0; i<size(); i++) {

      lineset = (NFLineSet) elementAt(i);

      if (lineset != null)
        axisMaps.addElement(lineset.getAxisMap());
    }

    return axisMaps.getCDL();
  }

  protected String getCDLFillPattern() {

    // A series-wide user object takes precedence over the per-set patterns;
    // initializeFromHashtable stores one when the table holds a value that is not a string.
    String cdl1 = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this,"fillPattern"));

    if (cdl1 != null)
      return cdl1;

    NFLineSet set = null;

    NFVector fills = new NFVector ();
    // Sets without a fill pattern are written as "(NONE)", so positions stay aligned with set
    // indices.
    fills.setCDLNullString("(NONE)");

    for (int i=0; i<size(); i++) {

      set = (NFLineSet) elementAt(i);

      if (set != null)
        fills.addElement(set.getFillPattern());
    }

    return fills.getCDL();
  }

  protected String getCDLLineSymbol() {

    return getCDLLineSymbol(true);
  }

  /**
   * fUseImage is written onto every symbol before serializing, so this call also changes the state
   * of each symbol.
   */
  protected String getCDLLineSymbol(boolean fUseImage) {

    String cdl2 = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this,"symbol"));
    if (cdl2 != null)
      return cdl2;

    NFLineSet set = null;

    NFVector symbols = new NFVector ();
    symbols.setCDLNullString("(NONE)");

    for (int i=0; i<size(); i++) {

      set = (NFLineSet) elementAt(i);

      if (set != null) {

        NFLineSetSymbol symbol = set.getSymbol();

        if (symbol != null) {

          symbol.setUsesImage(fUseImage);
        }

        symbols.addElement(symbol);
      }
    }

    return symbols.getCDL();
  }


  /**
   * Builds one entry per set: null for a missing set or symbol, otherwise type, size, style,
   * outline color and outline width. A sixth element holds the image, or the URL for IMAGE-type
   * symbols that have no image. Readers must therefore check the vector length.
   */
  protected Vector getLineSymbolObjects() {

    NFLineSet set = null;

    Vector vectorOfSymbolVectors = new Vector();

    for (int i=0; i<size(); i++) {

      set = (NFLineSet) elementAt(i);

      if (set != null) {

        Vector symbolVector = new Vector();

        NFLineSetSymbol set_symbol = set.getSymbol();

        if (set_symbol != null) {

          symbolVector.addElement(new Integer (set_symbol.getType()));
          symbolVector.addElement(new Integer (set_symbol.getSize()));
          symbolVector.addElement(new Integer (set_symbol.getStyle()));
          symbolVector.addElement(set_symbol.getOutlineColor());
          symbolVector.addElement(new Integer (set_symbol.getOutlineWidth()));
          if (set_symbol.getImage() != null) {
            symbolVector.addElement(set_symbol.getImage());
          }
          else if (set_symbol.getImageURL() != null &&
                   set_symbol.getType() == NFLineSetSymbol.IMAGE ) {
            symbolVector.addElement(set_symbol.getImageURL());
          }

          vectorOfSymbolVectors.addElement(symbolVector);
        }
        else {
          vectorOfSymbolVectors.addElement(null);
        }
      }
      else {
        vectorOfSymbolVectors.addElement(null);
      }
    }

    return vectorOfSymbolVectors;
  }


  protected String getCDLLineStyle() {

    // Follows the same order as getCDLFillPattern: a stored "line" user object wins; otherwise
    // each set's line is written, with "(NONE)" for nulls.
    String cdl3 = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this,"line"));
    if (cdl3 != null)
      return cdl3;

    NFLineSet set = null;

    NFVector lines = new NFVector ();
    lines.setCDLNullString("(NONE)");

    for (int i=0; i<size(); i++) {

      set = (NFLineSet) elementAt(i);

      if (set != null)
        lines.addElement(set.getLine());
    }

    return lines.getCDL();
  }

  protected String getCDLActiveLabels(int index) {

    // A null set gives "". An out-of-range index or a set without active labels throws, which is
    // logged and also returns "".
    try {

      NFLineSet set = (NFLineSet) elementAt(index);
      if (set == null)
        return "";

      NFVector activeLabels = set.getActiveLabels();
      return activeLabels.getCDL();
    }

    catch (Exception e) {
      NFDebug.exception("getCDLActiveLabels",e);
      return "";
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // method: getCDLLineColorTable
  // description: Get color keyvalues for the color tables for the line sets.
  // (Line set color tables are optional).
  /////////////////////////////////////////////////////////////////////////////
  protected void getCDLLineColorTable(String cdl_param, Vector keyvalues) {

    // Keys are one-based, so prefix "LineColorTable" and the third set give "LineColorTable3".
    // Empty tables with no data object are skipped.
    for (int i=0; i<this.size(); i++) {

      NFLineSet set = (NFLineSet) elementAt(i);
      NFColorTable ct = (set != null) ? set.getColorTable() : null;
      if (ct != null &&
          (ct.size() > 0 || NFProUtil.getDataObject(ct) != null)) {
        ct.getCDLKeyValues(cdl_param + (i+1), keyvalues);
      }
    }
  }

  public void set2D (boolean param) {

    use2D = param;
  }

  public Vector getCDLVector() {

    Vector keyValues = new Vector();

    // Must run first, because every if block below reads the flags it sets.
    updateModifiedFlags();

    if (modifiedAppearance) {
      // The appearance key is the set prefix plus "s", i.e. "LineSets". Color tables are written
      // only along with an appearance change.
      keyValues.addElement(new NFKeyValue(getCDLSetPrefix() + "s", getCDLAppearance()));
      getCDLLineColorTable(getCDLColorTablePrefix(), keyValues);
    }

    if (axisMapModified)
      keyValues.addElement(new NFKeyValue(getCDLAxisMapParam(),getCDLAxisMap()));

    if (fillPatternModified)
      keyValues.addElement(new NFKeyValue("LineFillPattern",getCDLFillPattern()));

    if (lineModified)
      keyValues.addElement(new NFKeyValue("LineStyle",getCDLLineStyle()));

    if (symbolModified)
      keyValues.addElement(new NFKeyValue("LineSymbol",getCDLLineSymbol()));

    if (valueLabelModified)
      keyValues.addElement(new NFKeyValue("LineValueLabelStyle",getCDLLineValueLabelStyle()));

    // bdp turns true at the first set with a data object and stays true for all later sets.
    boolean bdp = false;

    NFLineSet set;

    for (int i=0; i<size(); i++) {

      set = (NFLineSet) elementAt(i);
      // An exception for one set, such as a null element, is logged and the loop moves on to the
      // next set.
      try {

        if (NFProUtil.getDataObject(set) != null)
          bdp = true;

        // A modified set is written if it has a data object or elements, or if no set so far had a
        // data object. With sets [bound, empty and unbound], only LineSet1 is written.
        if (set.getModified() && (NFProUtil.getDataObject(set) != null ||
                                  set.size() != 0 || !bdp)) {
          if (use2D && NFProUtil.getDataObject(set) == null) {
            keyValues.addElement(new NFKeyValue(getCDLSetPrefix() + (i+1), set.getCDLAs2D()));
          }
          else {
            set.getCDLKeyValues(getCDLSetPrefix() + (i+1),keyValues);
          }
        }

        // Active labels are written whenever they are modified, whether or not the set itself is.
        NFVector activeLabels = set.getActiveLabels();
        if (activeLabels != null && activeLabels.getModified())
          activeLabels.getCDLKeyValues(getCDLActiveLabelsPrefix() + (i+1), keyValues);
      }


      catch (Exception e) {
        NFDebug.exception("NFLineSeries.getCDLVector: ",e);
      }
    }

    return keyValues;
  }

  protected void initializeFromHashtable() {

    if (cdlHashtable == null)
      return;

    // Reads each series-wide key once. The set-level keys ("LineSet1", color tables and active
    // labels) are looked up per index inside the loop.
    String cdl1,        // appearance
      cdl2,       // axis map
      cdl6;       // line value label style

    String tuple_array1[] = null;   // appearance
    String tuple_array2[] = null;   // axis map
    String tuple_array3[] = null;   // fill pattern
    String tuple_array4[] = null;   // line
    String tuple_array5[] = null;   // symbol
    String attribute_array1[] = null;   // value label style

    Object fillPatternObject;
    Object lineObject;
    Object symbolObject;
    int numberOfSets = 0;

    cdl1 = (String) cdlHashtable.get(getCDLSetPrefix() + "s");
    cdl2 = (String) cdlHashtable.get(getCDLAxisMapParam());
    fillPatternObject = cdlHashtable.get("LineFillPattern");
    lineObject = cdlHashtable.get("LineStyle");
    symbolObject = cdlHashtable.get("LineSymbol");
    cdl6 = (String) cdlHashtable.get("LineValueLabelStyle");

    if (cdl1 != null)
      tuple_array1 = NFProUtil.getTupleArray(cdl1);
    if (cdl2 != null)
      tuple_array2 = NFProUtil.getTupleArray(cdl2);
    // String values are split into per-set tuples. Any other object is kept whole as a series user
    // object and flagged, so getCDLVector writes it back through the matching getCDL method.
    if (fillPatternObject != null) {
      if (fillPatternObject instanceof String) {
        tuple_array3 = NFProUtil.getTupleArray((String) fillPatternObject);
      }
      else {
        NFProUtil.setUserObject(this,fillPatternObject,"fillPattern");
        fillPatternModified=true;
      }
    }
    if (lineObject != null) {
      if (lineObject instanceof String) {
        tuple_array4 = NFProUtil.getTupleArray((String) lineObject);
      }
      else {
        NFProUtil.setUserObject(this,lineObject,"line");
        lineModified=true;
      }
    }
    if (symbolObject != null) {
      if (symbolObject instanceof String) {
        tuple_array5 = NFProUtil.getTupleArray((String) symbolObject);
      }
      else {
        NFProUtil.setUserObject(this,symbolObject,"symbol");
        symbolModified=true;
      }
    }

    // The value label styles are split as attributes and do not count toward the number of sets.
    if (cdl6 != null) {
      attribute_array1 = NFProUtil.getAttributeArray(cdl6);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // discover the max number of NFLineSets to create based on the NFLineSet CDL vals
    ///////////////////////////////////////////////////////////////////////////////////

    if (tuple_array1 != null && tuple_array1.length > numberOfSets)
      numberOfSets = tuple_array1.length;
    // The number of sets is the longest tuple list. Three appearances and five axis maps create
    // five sets, the last two with default appearance. Per-set data keys beyond that count are
    // never read.
    if (tuple_array2 != null && tuple_array2.length > numberOfSets)
      numberOfSets = tuple_array2.length;
    if (tuple_array3 != null && tuple_array3.length > numberOfSets)
      numberOfSets = tuple_array3.length;
    if (tuple_array4 != null && tuple_array4.length > numberOfSets)
      numberOfSets = tuple_array4.length;
    if (tuple_array5 != null && tuple_array5.length > numberOfSets)
      numberOfSets = tuple_array5.length;

    //////////////////////////////
    // create the correct NFLineSets from the CDL
    //////////////////////////////

    setSize(0);

    // The series was emptied just above, so this loop rebuilds every set from scratch.
    for (int i=0; i< numberOfSets; i++) {

      // Any failure while building a set drops that set, and later sets move down one index.
      try {

        NFLineSet myset = new NFLineSet();

        if (tuple_array1 != null && i < tuple_array1.length)
          myset.setCDLAppearance(tuple_array1[i]);

        Object vector = cdlHashtable.get(getCDLSetPrefix() + (i+1));
        if (vector != null)
          myset.setCDL(vector,null);

        Object colorTableCDL = cdlHashtable.get(getCDLColorTablePrefix() + (i+1));
        // A color table is created and attached for every set, even when the table has no entry
        // for it and colorTableCDL is null.
        NFColorTable cT = new NFColorTable();
        cT.setCDL(colorTableCDL, Color.class);
        myset.setColorTable(cT);

        Object alVector = cdlHashtable.get(getCDLActiveLabelsPrefix() + (i+1));
        if (alVector != null) {
          NFVector activeLabels = new NFVector();
          activeLabels.setCDL(alVector, NFActiveLabel.class);
          myset.setActiveLabels(activeLabels);
        }

        if (tuple_array2 != null && i < tuple_array2.length) {
          NFAxisMap myaxismap = new NFAxisMap ();
          myaxismap.setCDL(tuple_array2[i]);
          myset.setAxisMap(myaxismap);
        }

        if (tuple_array3 != null && i < tuple_array3.length) {
          NFFillPattern fillpattern = new NFFillPattern();
          fillpattern.setCDL(tuple_array3[i]);
          myset.setFillPattern(fillpattern);
        }

        if (tuple_array4 != null && i < tuple_array4.length) {
          NFLineSetLine line = new NFLineSetLine();
          line.setCDL(tuple_array4[i]);
          myset.setLine(line);
        }

        if (tuple_array5 != null && i < tuple_array5.length) {
          NFLineSetSymbol symbol = new NFLineSetSymbol();
          symbol.setCDL(tuple_array5[i]);
          myset.setSymbol(symbol);
        }

        if (attribute_array1 != null && i < attribute_array1.length) {
          myset.setCDLLineValueLabelStyle(attribute_array1[i]);
        }

        this.addElement(myset);
      }
      catch (Exception e) {
        NFDebug.exception("NFLineSeries.initializeFromHashtable",e);
      }
    }
  }

  /**
   * Returns true if any set's symbol holds an image object; a symbol with only an image URL does
   * not count.
   */
  protected boolean modifiedSymbolImage() {

    boolean modified = false;

    NFLineSet theSet = null;

    for (int i=0; i<size(); i++) {

      theSet = (NFLineSet) elementAt(i);
      if (theSet != null) {

        NFLineSetSymbol symbol_obj = theSet.getSymbol();

        if (symbol_obj != null && symbol_obj.getImage() != null) {
          modified = true;
        }
      }
    }

    return modified;
  }


  ///////////////////////////////////
  // update all of the series' modified
  // flags from the user objects and
  // the individual line sets
  ///////////////////////////////////

  private void updateModifiedFlags() {

    // Resets each flag, then sets it if any set reports a change. Fill pattern, symbol and line
    // also start true when a series user object exists for them.
    modifiedAppearance = false;

    fillPatternModified = (NFProUtil.getUserObject(this,"fillPattern") != null);

    axisMapModified = false;

    symbolModified = (NFProUtil.getUserObject(this,"symbol") != null);

    lineModified = (NFProUtil.getUserObject(this,"line") != null);

    valueLabelModified = false;

    NFLineSet set;

    for (int i=0; i<size(); i++) {

      set = (NFLineSet) elementAt(i);
      if (set == null) continue;

      if (set.getModifiedAppearance())
        modifiedAppearance = true;
      if (set.getModifiedValueLabel())
        valueLabelModified = true;

      NFFillPattern fillPattern_obj = set.getFillPattern();
      if (fillPattern_obj != null && fillPattern_obj.getModified())
        fillPatternModified = true;

      NFAxisMap axisMap_obj = set.getAxisMap();
      if (axisMap_obj != null && axisMap_obj.getModified())
        axisMapModified = true;

      NFLineSetSymbol symbol_obj = set.getSymbol();
      if (symbol_obj != null && symbol_obj.getModified())
        symbolModified = true;

      NFLineSetLine linestyle_obj = set.getLine();
      if (linestyle_obj != null && linestyle_obj.getModified())
        lineModified = true;
    }
  }
}
