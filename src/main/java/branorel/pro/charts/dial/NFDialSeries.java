/*
 * Keeps a list of dials (the class is itself an NFVector whose elements are cast to NFDial) and
 * converts between a table of named CDL attribute strings and a tree of dials, their hands and
 * their sectors. The Hashtable constructor runs initializeFromHashtable, which parses "Dials"
 * first and indexes dials by name. It then hands each later attribute's tuples to the dial, hand
 * or sector named inside the tuple, and stores any non-String value as a user object with its has*
 * flag set. getCDLVector goes the other way: refreshModifiedFlags decides which groups to emit,
 * and each group is either taken from a stored user object or rebuilt from the elements by a build
 * method. Loading order matters, because hands and sectors must exist before their per-element
 * attributes can find them by name.
 */
package branorel.pro.charts.dial;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
 * Every loop in this class casts elementAt results to NFDial, so adding any other element type
 * makes those loops throw ClassCastException.
 */
public class NFDialSeries
extends NFVector {

	/**
	 * The table given to the constructor, kept by reference and not serialized. It is null after
	 * the no-arg constructor, in which case initializeFromHashtable and loadSectorElements return
	 * without doing anything.
	 */
	private transient Hashtable attributes = null;
	/**
	 * Each has* flag decides whether getCDLVector emits one key. Loading sets a flag when it
	 * stores a non-String value, and refreshModifiedFlags overwrites all of them at the start of
	 * each getCDLVector call.
	 */
	private boolean hasDials = false;
	private boolean hasDialTicLabels = false;
	private boolean hasDialFills = false;
	private boolean hasDialFillPatterns = false;
	private boolean hasDialActiveLabels = false;
	private boolean hasDialScale = false;
	private boolean hasDialFormats = false;
	private boolean hasDialBorders = false;
	private boolean hasHands = false;
	private boolean hasHandLabels = false;
	private boolean hasHandData= false;
	private boolean hasHandStyles= false;
	private boolean hasHandActiveLabels= false;
	private boolean hasHandBorders= false;
	private boolean hasSectors= false;
	private boolean hasSectorColors= false;
	private boolean hasSectorLabels= false;
	private boolean hasSectorData= false;
	private boolean hasSectorBorders= false;
	private boolean hasSectorFillPatterns= false;
	private boolean hasSectorActiveLabels= false;


	/**
	 * Starts with no dials and a null attribute table, so nothing is parsed.
	 */
	public NFDialSeries () {
		super ();
	}


	/**
	 * Parses the table at once, so the dials, hands and sectors are ready as soon as construction
	 * returns.
	 */
	public NFDialSeries (Hashtable attrList) {
		super ();
		attributes = attrList;
		initializeFromHashtable ();



	}

	/**
	 * Asks each non-null dial, in element order, for its own CDL tuple, collects the tuples in a
	 * temporary NFVector and lets NFVector.getCDL join them into one string. Null elements are
	 * skipped rather than written as blanks.
	 */
	private String buildDials() {

		String tuple = null;
		NFDial dial = null;
		NFVector dialVector = new NFVector();

		for (int d=0; d < this.size(); d++) {
		dial = (NFDial)elementAt(d);
		if (dial != null) dialVector.addElement(dial.getCDLDial());
		}

		return dialVector.getCDL();
	}

	/**
	 * Same walk as buildDials, but collects each dial's tick definition. getCDLVector emits this
	 * together with the tick label styles and labels.
	 */
	private String buildDialTics() {

		String tuple = null;
		NFDial dial = null;
		NFVector ticVector = new NFVector();

		for (int d=0; d < this.size(); d++) {
		dial = (NFDial)elementAt(d);
		if (dial != null) ticVector.addElement(dial.getCDLDialTics());
		}

		return ticVector.getCDL();
	}

	/**
	 * Collects each dial's tick label style tuple in element order. getCDLVector calls this only
	 * when no user object is stored under "dialTicLabelStyles".
	 */
	private String buildDialTicLabelStyles() {

		String tuple = null;
		NFDial dial = null;
		NFVector labelVector = new NFVector();

		for (int d=0; d < this.size(); d++) {
		dial = (NFDial)elementAt(d);
		if (dial != null) labelVector.addElement(dial.getCDLDialTicStyle());
		}

		return labelVector.getCDL();
	}

	/**
	 * Collects each dial's tick label tuple. A user object stored under "label" replaces this
	 * output in getCDLVector.
	 */
	private String buildDialTicLabels() {

		String tuple = null;
		NFDial dial = null;
		NFVector labelVector = new NFVector();

		for (int d=0; d < this.size(); d++) {
		dial = (NFDial)elementAt(d);
		if (dial != null) labelVector.addElement(dial.getCDLDialTicLabels());
		}

		return labelVector.getCDL();
	}

	/**
	 * Collects each dial's scale tuple. A user object under "scale" takes precedence in
	 * getCDLVector.
	 */
	private String buildDialScale() {

		String tuple = null;
		NFDial dial = null;
		NFVector scaleVector = new NFVector();

		for (int d=0; d < this.size(); d++) {

		dial = (NFDial)elementAt(d);
		if (dial != null) {
			scaleVector.addElement(dial.getCDLDialScale());
		}
		}

		return scaleVector.getCDL();
	}

	/**
	 * The override check is made here instead of in getCDLVector: a user object stored under
	 * "dialBorders" wins, and the per-dial borders are rebuilt only when its CDL conversion yields
	 * null.
	 */
	private String buildDialBorders() {

		String tuple = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "dialBorders"));
		if (tuple != null) return tuple;

		NFDial dial = null;
		NFVector borderVector = new NFVector();

		for (int d=0; d < this.size(); d++) {
		dial = (NFDial)elementAt(d);
		if (dial != null) borderVector.addElement(dial.getCDLDialBorder());
		}

		return borderVector.getCDL();
	}

	/**
	 * A user object under "format" takes precedence; otherwise the format tuples are collected
	 * from each dial in element order.
	 */
	private String buildDialFormats() {

		String tuple = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "format"));
		if (tuple != null) return tuple;

		NFDial dial = null;
		NFVector fmtVector = new NFVector();

		for (int d=0; d < this.size(); d++) {
		dial = (NFDial)elementAt(d);
		if (dial != null) fmtVector.addElement(dial.getCDLDialFormat());
		}

		return fmtVector.getCDL();
	}

	/**
	 * Has no user-object override, and hasDialFills is set only by a dial's fill-modified flag, so
	 * this output always comes from the dials themselves.
	 */
	private String buildDialFills() {

		String tuple = null;
		NFDial dial = null;
		NFVector fillVector =new NFVector();

		for (int d=0; d < this.size(); d++) {
		dial = (NFDial)elementAt(d);
		if (dial != null) fillVector.addElement(dial.getCDLDialFill());
		}

		return fillVector.getCDL();
	}

	/**
	 * A stored "dialFillPatterns" user object wins here; otherwise each dial's fill pattern tuple
	 * is collected.
	 */
	private String buildDialFillPatterns() {

		String tuple =null;
		tuple = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "dialFillPatterns"));
		if (tuple != null) return tuple;

		NFDial dial = null;
		NFVector fillPatternVector = new NFVector();

		for (int d=0; d < this.size(); d++) {
		dial = (NFDial)elementAt(d);
		if (dial != null) fillPatternVector.addElement(dial.getCDLDialFillPattern());
		}

		return fillPatternVector.getCDL();
	}


	/**
	 * Collects each dial's active label tuple. The "activeLabel" user-object override is applied
	 * by getCDLVector before this is called.
	 */
	private String buildDialActiveLabels() {

		NFDial dial = null;
		String tuple = null;
		NFVector labelVector = new NFVector();

		for (int d=0; d < this.size(); d++) {
		dial = (NFDial)elementAt(d);
		if (dial != null) labelVector.addElement(dial.getCDLDialActiveLabel());
		}

		return labelVector.getCDL();
	}


	/**
	 * Walks every hand of every non-null dial, in dial order and then hand order, and collects one
	 * kind of hand tuple chosen by the type string. Before walking, certain type strings first try
	 * a stored user object and return its CDL if it converts to a non-null value.
	 */
	private String detectType(String type) {

		NFDial dial = null;
		String tuple =null;
		NFVector typeVector =new NFVector();

		if (type.equals("HandsData")) {
			tuple = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "handData"));
			if (tuple != null) return tuple;
		}
		if (type.equals("HandsActiveLabels")) {
			tuple = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "handActiveLabels"));
			if (tuple != null) return tuple;
		}
		if (type.equals("HandBorders")) {
			tuple = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "handBorders"));
			if (tuple != null) return tuple;
		}
		if (type.equals("HandLabels")) {
			tuple = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "handLabels"));
			if (tuple != null) return tuple;
		}
		for (int d=0; d < this.size(); d++) {

			dial = (NFDial)elementAt(d);

			if (dial != null) {
				NFDialHand hand = null;
				NFVector handVector = dial.getHands();

				if (handVector != null) {

					for (int h=0; h < handVector.size(); h++) {	

						hand = (NFDialHand)handVector.elementAt(h);

						if (hand != null) {
							// Suffix tests run in order, so the first match wins. For example,
							// "HandStyles" fails "Hands", "Data" and the exact "HandLabels" test,
							// then matches "Styles". A type matching none of them adds nothing.
							// Whole hand tuples get the owning dial's name because loading finds
							// the dial from the fourth attribute of a hand tuple.
							if (type.endsWith("Hands"))
								typeVector.addElement(hand.getCDLHand(dial.getDialName()));
							else if (type.endsWith("Data"))
								typeVector.addElement(hand.getCDLHandData());
							else if (type.equals("HandLabels")) 
								typeVector.addElement(hand.getCDLHandLabelStyle());
							else if (type.endsWith("Styles")) 
								typeVector.addElement(hand.getCDLHandStyle());
							else if (type.endsWith("ActiveLabels")) 
								typeVector.addElement(hand.getCDLHandActiveLabel());
							else if (type.endsWith("Borders"))
								typeVector.addElement(hand.getCDLHandBorder());
						}
					}
				}
			}
		}
		// With no dials or no hands, this returns getCDL of an empty vector.
		return typeVector.getCDL();
	}

	/**
	 * Builds one kind of sector CDL across all dials' sectors. For "SectorBorders",
	 * "SectorFillPatterns" and "SectorLabels", a stored user object is returned instead when it
	 * converts to non-null, which is why getCDLVector adds those three keys without its own check.
	 */
	private String buildSectors(String type) {
		if (type.equals("SectorBorders")) {
			String dataObjectCDL = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "sectorBorders"));
			if (dataObjectCDL != null) return dataObjectCDL;
		}
		if (type.equals("SectorFillPatterns")) {
			String dataObjectCDL = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "sectorFillPatterns"));
			if (dataObjectCDL != null) return dataObjectCDL;
		}
		if (type.equals("SectorLabels")) {
			String dataObjectCDL = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "sectorLabels"));
			if (dataObjectCDL != null) return dataObjectCDL;
		}

		NFDial dial = null;
		NFVector typeVector = new NFVector();

		for (int d=0; d < this.size(); d++) {

			dial = (NFDial)elementAt(d);

			if (dial != null) {
				NFDialSector sector = null;
				NFVector sectorVector = dial.getSectors();

				if (sectorVector != null) {

					for (int h=0; h < sectorVector.size(); h++) {

						sector = (NFDialSector)sectorVector.elementAt(h);
						if (sector != null) {
							// Whole sector tuples carry the dial name because loading reads the
							// owning dial from the third attribute of a sector tuple. Exact
							// matches are tested before the "Data" and "ActiveLabels" suffixes.
							if (type.equals("Sectors"))
								typeVector.addElement(sector.getCDLSector(dial.getDialName()));
							else if (type.endsWith("Data"))
								typeVector.addElement(sector.getCDLSectorData());
							else if (type.equals("SectorLabels")) 
								typeVector.addElement(sector.getCDLSectorTicStyle());
							else if (type.equals("SectorColors")) 
								typeVector.addElement(sector.getCDLSectorColor());
							else if (type.equals("SectorFillPatterns")) 
								typeVector.addElement(sector.getCDLSectorFillPattern());
							else if (type.equals("SectorBorders")) 
								typeVector.addElement(sector.getCDLSectorBorder());
							else if (type.endsWith("ActiveLabels")) 
								typeVector.addElement(sector.getCDLSectorActiveLabel());
						}
					}
				}
			}
		}
		return typeVector.getCDL();
	}


	/**
	 * Produces NFKeyValue pairs keyed with the same attribute names the input table uses, in a
	 * fixed order: dial groups, then hand groups, then sector groups. Groups whose flag is false
	 * are left out completely.
	 */
	public Vector getCDLVector () {

		Vector cdlVector = new Vector();
		// Must run first, since every flag below is recomputed from stored user objects and from
		// the modified state of each dial, hand and sector.
		refreshModifiedFlags();

		if (hasDials) {
			// The NFProUtil call receives the key and the output vector. When it returns false,
			// the dials are rebuilt from the elements instead.
			if (!NFProUtil.userObject2KeyValues(NFProUtil.getDataObject(this), "Dials", cdlVector))
			cdlVector.addElement(new NFKeyValue("Dials", buildDials()));
		}

		if (hasDialTicLabels) {

			// Tick definitions have no user-object path and are emitted whenever either tick label
			// source is flagged.
			cdlVector.addElement(new NFKeyValue("DialTics", buildDialTics()));
			if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "dialTicLabelStyles"), "DialTicLabelStyles", cdlVector))
				cdlVector.addElement(new NFKeyValue("DialTicLabelStyles", buildDialTicLabelStyles()));
			if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "label"), "DialTicLabels", cdlVector))
				cdlVector.addElement(new NFKeyValue("DialTicLabels", buildDialTicLabels()));

		}

		if (hasDialScale) {
			if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "scale"), "DialScale", cdlVector))
				cdlVector.addElement(new NFKeyValue("DialScale", buildDialScale()));
		}

		// Borders, formats, fills and fill patterns are added without an override check here,
		// because their build methods check the user objects themselves (fills have none).
		if (hasDialBorders) cdlVector.addElement(new NFKeyValue("DialBorders", buildDialBorders()));
	
		if (hasDialFormats) cdlVector.addElement(new NFKeyValue("DialFormats", buildDialFormats()));

		if (hasDialFills) cdlVector.addElement(new NFKeyValue("DialFills", buildDialFills()));

		if (hasDialFillPatterns) cdlVector.addElement(new NFKeyValue("DialFillPatterns", buildDialFillPatterns()));

		if (hasDialActiveLabels) {
			if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "activeLabel"), "DialActiveLabels", cdlVector))
				cdlVector.addElement(new NFKeyValue("DialActiveLabels", buildDialActiveLabels()));
		}


		// From here on, hand groups are handled by detectType with the type string matching the
		// output key.
		if (hasHands) {
			if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "hands"), "Hands", cdlVector))  
				cdlVector.addElement(new NFKeyValue("Hands", detectType("Hands")));
		}

		// HandLabels is overridden inside detectType. HandStyles has no stored user object, so its
		// flag comes only from hands whose style was modified.
		if (hasHandLabels)  cdlVector.addElement(new NFKeyValue("HandLabels", detectType("HandLabels")));  
			
		if (hasHandStyles)  cdlVector.addElement(new NFKeyValue("HandStyles", detectType("HandStyles")));  
		if (hasHandData) { 
			if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "handData"), "HandData", cdlVector))  
			cdlVector.addElement(new NFKeyValue("HandData", detectType("HandData")));  
		}

		if (hasHandActiveLabels) {
			if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "handActiveLabels"), "HandActiveLabels", cdlVector))  
				cdlVector.addElement(new NFKeyValue("HandActiveLabels", detectType("HandActiveLabels")));  
		}

		if (hasHandBorders) { 
			if(!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "handBorders"), "HandBorders", cdlVector))  
			cdlVector.addElement(new NFKeyValue("HandBorders", detectType("HandBorders")));  
		}

		// Sector groups use buildSectors with the output key as the type.
		if (hasSectors) { 
			if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "sectors"), "Sectors", cdlVector))  
				cdlVector.addElement(new NFKeyValue("Sectors", buildSectors("Sectors")));  
		}

		if (hasSectorColors) { 
			if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "sectorColors"), "SectorColors", cdlVector))  
			cdlVector.addElement(new NFKeyValue("SectorColors", buildSectors("SectorColors")));
		}

		// Labels, fill patterns and borders skip the check here because buildSectors looks up
		// their user objects itself.
		if (hasSectorLabels)  cdlVector.addElement(new NFKeyValue("SectorLabels", buildSectors("SectorLabels")));  

		if (hasSectorFillPatterns)  cdlVector.addElement(new NFKeyValue("SectorFillPatterns", buildSectors("SectorFillPatterns")));  

		if (hasSectorData) { 
			if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "sectorData"),"SectorData", cdlVector))  
			cdlVector.addElement(new NFKeyValue("SectorData", buildSectors("SectorData")));  
		}

		if (hasSectorBorders)  cdlVector.addElement(new NFKeyValue("SectorBorders", buildSectors("SectorBorders")));  

		if (hasSectorActiveLabels) {
			if(!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "sectorActiveLabels"),"SectorActiveLabels", cdlVector))  
				cdlVector.addElement(new NFKeyValue("SectorActiveLabels", buildSectors("SectorActiveLabels")));  
		}

		return cdlVector;
	}

	/**
	 * Loads the tree in a fixed order: Dials, then per-dial attributes, then Hands, then hand
	 * attributes, then Sectors, then sector attributes. Any exception is caught and reported
	 * through NFDebug, so whatever was loaded before the failure stays in place.
	 */
	protected void initializeFromHashtable() {

		if (attributes == null) return;

		try {

			String tuple = null;
			String[] tupleArray = null;
			Object dataObject = null;
			String dataObjectCDL = null;
			NFDial dial = null;
			NFDialHand hand= null;
			NFDialSector sector= null;
			Hashtable dials = new Hashtable();
			Hashtable hands = new Hashtable();
			Hashtable sectors = new Hashtable();


			// Without a "Dials" entry nothing else is read, and the existing elements are kept
			// because setSize(0) has not run yet.
			dataObject = attributes.get("Dials");
			if (dataObject == null) return;
			// A String that parses to at least one tuple falls through the empty branch. One with
			// no tuples returns early. A non-String value is stored as the data object and no
			// dials are created, so every later name lookup finds nothing.
			if (dataObject instanceof String) {
				tupleArray = NFProUtil.getTupleArray ((String)dataObject);
				if ( (tupleArray != null) && (tupleArray.length >= 1)){
				}
				else return;
			}
			else {
				NFProUtil.setDataObject(this, dataObject);
				hasDials = true;
			}

			// Clears any earlier dials, so loading replaces the series rather than appending to
			// it.
			this.setSize(0);
			if (tupleArray != null) for (int i=0; i<tupleArray.length; i++) {
				dial = new NFDial();
				dial.setCDLDial(tupleArray[i]);
				// Dials are indexed by name. If two tuples share a name, both stay in the vector,
				// but only the later one receives attribute tuples.
				dials.put(dial.getDialName(), dial);
				this.addElement(dial);
			}

			// Read through a direct String cast, so DialTics has no user-object path. A non-String
			// value throws ClassCastException, which is caught at the end and skips every
			// remaining key.
			String dialTic = (String)attributes.get("DialTics");
			dataObject = null;
			tupleArray = null;
			if (dialTic != null) {
				tupleArray = NFProUtil.getTupleArray (dialTic);
				for (int i=0; i<tupleArray.length; i++) { 
					String[] attributeArray = null;
					tuple = tupleArray[i];
					attributeArray = NFProUtil.getAttributeArray(tuple);
					// The first attribute, with quotes trimmed, names the target dial. Tuples
					// naming an unknown dial are dropped silently.
					dial = (NFDial)dials.get(NFProUtil.trimQuotes(attributeArray[0]));
					if (dial != null) dial.setCDLDialTics(tuple);
				}
			}

			// From here, each dial attribute follows one pattern: a String is split into tuples
			// for the named dials, and any other object is stored as a user object and flagged.
			// Some storage keys differ from the attribute names, such as "label", "scale",
			// "format" and "activeLabel".
			dataObject = attributes.get("DialTicLabelStyles");
			dataObjectCDL = null;
			tupleArray = null;

			if (dataObject != null) {
				if (dataObject instanceof String) {
					tupleArray = NFProUtil.getTupleArray ((String)dataObject);
					for (int i=0; i<tupleArray.length; i++) { 
						String[] attributeArray = null;
						tuple = tupleArray[i];
						attributeArray = NFProUtil.getAttributeArray(tuple);
						dial = (NFDial)dials.get(NFProUtil.trimQuotes(attributeArray[0]));
						if (dial !=null) dial.setCDLDialTicStyle(tuple);
					}
				}
				else {
					NFProUtil.setUserObject(this,dataObject, "dialTicLabelStyles"); 
					hasDialTicLabels = true;
				}
			}

			dataObject = attributes.get("DialTicLabels");
			dataObjectCDL = null;
			tupleArray = null;
			if (dataObject != null) {
				if (dataObject instanceof String) {
					tupleArray = NFProUtil.getTupleArray ((String)dataObject);
					for (int i=0; i<tupleArray.length; i++) { 
						String[] attributeArray = null;
							tuple = tupleArray[i];
							attributeArray = NFProUtil.getAttributeArray(tuple);
							dial = (NFDial)dials.get(NFProUtil.trimQuotes(attributeArray[0]));
							if (dial != null) dial.setCDLDialTicLabels(tuple);
					}
				}
				else {
					NFProUtil.setUserObject(this,dataObject, "label"); 
					hasDialTicLabels = true;
				}
			}

			dataObject = attributes.get("DialScale");
			dataObjectCDL = null;
			tupleArray = null;
			if (dataObject != null) {
				if (dataObject instanceof String) {
					tupleArray = NFProUtil.getTupleArray ((String)dataObject);
					for (int i=0; i<tupleArray.length; i++) { 
						String[] attributeArray = null;
							tuple = tupleArray[i];
							attributeArray = NFProUtil.getAttributeArray(tuple);
							dial = (NFDial)dials.get(NFProUtil.trimQuotes(attributeArray[0]));
							if (dial != null) dial.setCDLDialScale(tuple);
					}
				}
				else {
					NFProUtil.setUserObject(this,dataObject, "scale"); 
					hasDialScale = true;
				}
			}

			dataObject = attributes.get("DialFormats");
			dataObjectCDL = null;
			tupleArray = null;
			if (dataObject != null) {
				if (dataObject instanceof String) {
					tupleArray = NFProUtil.getTupleArray ((String)dataObject);
					for (int i=0; i<tupleArray.length; i++) { 
						String[] attributeArray = null;
							tuple = tupleArray[i];
							attributeArray = NFProUtil.getAttributeArray(tuple);
							dial = (NFDial)dials.get(NFProUtil.trimQuotes(attributeArray[0]));
							if (dial != null) dial.setCDLDialFormat(tuple);
					}
				}
				else {
					NFProUtil.setUserObject(this,dataObject, "format"); 
					hasDialFormats = true;
				}
			}

			dataObject = attributes.get("DialBorders");
			dataObjectCDL = null;
			tupleArray = null;
			if (dataObject != null) {
				if (dataObject instanceof String) {
					tupleArray = NFProUtil.getTupleArray ((String)dataObject);
					for (int i=0; i<tupleArray.length; i++) { 
						String[] attributeArray = null;
							tuple = tupleArray[i];
							attributeArray = NFProUtil.getAttributeArray(tuple);
							dial = (NFDial)dials.get(NFProUtil.trimQuotes(attributeArray[0]));
							if (dial != null ) dial.setCDLDialBorder(tuple);
					}
				}
				else {
					NFProUtil.setUserObject(this,dataObject, "dialBorders"); 
					hasDialBorders = true;
				}
			}

			dataObject = attributes.get("DialFillPatterns");
			dataObjectCDL = null;
			tupleArray = null;
			if (dataObject != null) {
				if (dataObject instanceof String) {
					tupleArray = NFProUtil.getTupleArray ((String)dataObject);
					for (int i=0; i<tupleArray.length; i++) { 
						String[] attributeArray = null;
							tuple = tupleArray[i];
							attributeArray = NFProUtil.getAttributeArray(tuple);
							dial = (NFDial)dials.get(NFProUtil.trimQuotes(attributeArray[0]));
							if(dial != null) dial.setCDLDialFillPattern(tuple);
					}
				}
				else {
					NFProUtil.setUserObject(this,dataObject, "dialFillPatterns"); 
					hasDialFillPatterns = true;
				}
			}
			
			// Like DialTics, this is read as a String directly, so only tuples are supported and a
			// non-String value aborts the rest of the load.
			tuple = (String)attributes.get("DialFills");
			dataObject = null;
			tupleArray = null;
			if (tuple != null) {
				tupleArray = NFProUtil.getTupleArray (tuple);
				for (int i=0; i<tupleArray.length; i++) { 
					String[] attributeArray = null;
					String tupl = tupleArray[i];
					attributeArray = NFProUtil.getAttributeArray(tupl);
					dial = (NFDial)dials.get(NFProUtil.trimQuotes(attributeArray[0]));
					if (dial != null) dial.setCDLDialFill(tupl);
				}
			}

			dataObject = attributes.get("DialActiveLabels");
			dataObjectCDL = null;
			tupleArray = null;
			if (dataObject != null) {
				if (dataObject instanceof String) {
					tupleArray = NFProUtil.getTupleArray ((String)dataObject);
					for (int i=0; i<tupleArray.length; i++) { 
						String[] attributeArray = null;
							tuple = tupleArray[i];
							attributeArray = NFProUtil.getAttributeArray(tuple);
							dial = (NFDial)dials.get(NFProUtil.trimQuotes(attributeArray[0]));
							if (dial != null) dial.setCDLDialActiveLabel(tuple);
					}
				}
				else {
					NFProUtil.setUserObject(this,dataObject, "activeLabel"); 
					hasDialActiveLabels = true;
				}
			}

			// In a hand tuple the owning dial is the fourth attribute. Each new hand is attached
			// to that dial and indexed by its own name so that loadHandElements can find it.
			dataObject = attributes.get("Hands");
			dataObjectCDL = null;
			tupleArray = null;
			if (dataObject != null) {
				if (dataObject instanceof String) {
					tupleArray = NFProUtil.getTupleArray ((String)dataObject);
					for (int i=0; i<tupleArray.length; i++) { 
						String[] attributeArray = null;
						attributeArray = NFProUtil.getAttributeArray(tupleArray[i]);
						dial = (NFDial)dials.get(NFProUtil.trimQuotes(attributeArray[3]));
						if (dial !=null) {
							hand = new NFDialHand();
							hand.setCDLHand(tupleArray[i]);
							dial.addHand(hand);
							hands.put(hand.getHandName(), hand);
						}
					}
				}
				else {
					NFProUtil.setUserObject(this,dataObject, "hands"); 
					hasHands = true;
				}
			}

			// Must follow the Hands step, since each of these looks hands up by name in the map
			// filled above.
			loadHandElements("HandLabels", hands);

			loadHandElements("HandStyles", hands);

			loadHandElements("HandData", hands);

			loadHandElements("HandActiveLabels", hands);

			loadHandElements("HandBorders", hands);

			// In a sector tuple the owning dial is the third attribute. New sectors are indexed by
			// name for loadSectorElements.
			dataObject = attributes.get("Sectors");
			dataObjectCDL = null;
			tupleArray = null;

			if (dataObject != null) {
				if (dataObject instanceof String) {
			
					tupleArray = NFProUtil.getTupleArray ((String)dataObject);
			
					for (int i=0; i<tupleArray.length; i++) { 
						String[] attributeArray = null;
						attributeArray = NFProUtil.getAttributeArray(tupleArray[i]);
						dial = (NFDial)dials.get(NFProUtil.trimQuotes(attributeArray[2]));
						if (dial !=null) {
							sector = new NFDialSector();
							sector.setCDLSector(tupleArray[i]);
							dial.addSector(sector);
							sectors.put(sector.getSectorName(), sector);
						}
					}
				}
				else {
					NFProUtil.setUserObject(this,dataObject, "sectors"); 
					hasSectors = true;
				}
			}

			// Must follow the Sectors step. Unknown sector names inside these attributes create
			// new sectors on the first dial.
			loadSectorElements("SectorLabels", sectors);

			loadSectorElements("SectorData", sectors);

			loadSectorElements("SectorColors", sectors);

			loadSectorElements("SectorBorders", sectors);

			loadSectorElements("SectorActiveLabels", sectors);

			loadSectorElements("SectorFillPatterns", sectors);


		} catch (Exception e) {NFDebug.exception ("NFDialSeries.initializeFromHashtable() ", e);}

		return;
	}


	/**
	 * Applies one hand attribute. A non-String value is stored as a user object for four types; a
	 * non-String "HandStyles" value matches no branch and is discarded.
	 */
	private void loadHandElements(String type, Hashtable hands){

			Object dataObject = attributes.get(type);
			if (dataObject == null) return;

			if (!(dataObject instanceof String)) {
				if (type.equals("HandActiveLabels")) {
					NFProUtil.setUserObject(this,dataObject, "handActiveLabels"); 
					hasHandActiveLabels = true;
				}
				else if (type.equals("HandBorders")) {
					NFProUtil.setUserObject(this,dataObject, "handBorders"); 
					hasHandBorders = true;
				}
				else if (type.equals("HandLabels")) {
					NFProUtil.setUserObject(this,dataObject, "handLabels"); 
					hasHandLabels = true;
				}
				else if (type.equals("HandData")) {
					NFProUtil.setUserObject(this,dataObject, "handData"); 
					hasHandData = true;
				}
				return;
			}

			String[] handArray = NFProUtil.getTupleArray ((String)dataObject);
			String[] attributeArray = null;
			NFDialHand hand = null;
			for (int i=0; i<handArray.length; i++) {
				attributeArray = NFProUtil.getAttributeArray(handArray[i]);
				// The first attribute names the hand, and unknown hands are skipped. "HandData" is
				// tested by suffix first, then "HandLabels" exactly, then the other suffixes.
				hand = (NFDialHand)hands.get(NFProUtil.trimQuotes(attributeArray[0]));
				if (hand != null) {
					if (type.endsWith("Data")) 
						 hand.setCDLHandData(handArray[i]);
					else if (type.equals("HandLabels")) 
						hand.setCDLHandLabelStyle(handArray[i]);
					else if (type.endsWith("Styles")) 
						hand.setCDLHandStyle(handArray[i]);
					else if (type.endsWith("ActiveLabels")) 
						hand.setCDLHandActiveLabel(handArray[i]);
					else if (type.endsWith("Borders")) 
						hand.setCDLBorder(handArray[i]);
				}
			}

	}

		/**
		 * Applies one sector attribute. Unlike hands, a tuple naming an unknown sector is not
		 * dropped: it creates a new sector.
		 */
		private void loadSectorElements(String type, Hashtable sectors){

			if (attributes == null) return;

			Object dataObject = attributes.get(type);
			if (dataObject == null) return;

			if (!(dataObject instanceof String)) {
				if (type.equals("SectorBorders")) {
					NFProUtil.setUserObject(this,dataObject, "sectorBorders"); 
					hasSectorBorders = true;
				}
				else if (type.equals("SectorFillPatterns")) {
					NFProUtil.setUserObject(this,dataObject, "sectorFillPatterns"); 
					hasSectorFillPatterns = true;
				}
				else if (type.equals("SectorLabels")) {
					NFProUtil.setUserObject(this,dataObject, "sectorLabels"); 
					hasSectorLabels = true;
				}
				else if (type.equals("SectorActiveLabels")) {
					NFProUtil.setUserObject(this,dataObject, "sectorActiveLabels"); 
					hasSectorActiveLabels = true;
				}
				else if (type.equals("SectorData")) {
					NFProUtil.setUserObject(this,dataObject, "sectorData"); 
					hasSectorData = true;
				}
				else if (type.equals("SectorColors")) {
					NFProUtil.setUserObject(this,dataObject, "sectorColors"); 
					hasSectorColors = true;
				}
				return;
			}

			String[] sectorArray = NFProUtil.getTupleArray ((String)dataObject);
			String[] attributeArray = null;
			NFDialSector sector = null;
			NFDial dial = null;

			for (int i=0; i<sectorArray.length; i++) {
				dial = null;
				attributeArray = NFProUtil.getAttributeArray(sectorArray[i]);
				sector = (NFDialSector)sectors.get(NFProUtil.trimQuotes(attributeArray[0]));

				// unknown sectors get a default name and are attached to the first dial
				if (sector == null)  {
					// New sectors always go to the first dial and are named from the tuple's
					// position. For example, the third tuple (i = 2) becomes "Sector3".
					dial = (NFDial)elementAt(0);
					if (dial == null) return;
					sector =new NFDialSector("Sector"+(i+1));
				}

				// The same tuple sets the attribute whether the sector already existed or was just
				// created.
				if (type.endsWith("Data")) 
						sector.setCDLSectorData(sectorArray[i]);
				else if (type.equals("SectorColors")) 
						sector.setCDLSectorColors(sectorArray[i]);
				else if (type.equals("SectorLabels")) 
						sector.setCDLSectorTicStyle(sectorArray[i]);
				else if (type.endsWith("FillPatterns")) 
						sector.setCDLSectorFillPattern(sectorArray[i]);
				else if (type.endsWith("Borders")) 
						sector.setCDLSectorBorder(sectorArray[i]);
				else if (type.endsWith("ActiveLabels")) 
						sector.setCDLSectorActiveLabel(sectorArray[i]);

				// dial is non-null only on the creation path, so only new sectors are attached and
				// registered. Registering them lets a later attribute type whose tuple uses the
				// generated name reach the same sector.
				if (dial != null) {
					dial.addSector(sector);
					sectors.put(sector.getSectorName(), sector);
				}
			}

	}


	/**
	 * Works in two stages. Each flag first reflects whether its user object (or the dials data
	 * object) is stored. Then any modified dial, hand or sector turns the matching flag on; flags
	 * are never turned off in the second stage. Fills and hand styles start false because neither
	 * has a storage key.
	 */
	private void refreshModifiedFlags() {

		hasDials = NFProUtil.getDataObject(this) != null;
		hasDialTicLabels = (NFProUtil.getUserObject(this, "label") != null) || (NFProUtil.getUserObject(this, "dialTicLabelStyles") != null);
		hasDialFills = false;
		hasDialFillPatterns= NFProUtil.getUserObject(this, "dialFillPatterns") != null;
		hasDialActiveLabels = NFProUtil.getUserObject(this, "activeLabel") != null;
		hasDialScale = NFProUtil.getUserObject(this, "scale") != null;
		hasDialBorders = NFProUtil.getUserObject(this, "dialBorders") != null;
		hasDialFormats = NFProUtil.getUserObject(this, "format") != null;
		hasHands= NFProUtil.getUserObject(this, "hands") != null;
		hasHandLabels= NFProUtil.getUserObject(this, "handLabels") != null;
		hasHandData= NFProUtil.getUserObject(this, "handData") != null;
		hasHandStyles= false;
		hasHandActiveLabels= NFProUtil.getUserObject(this, "handActiveLabels") != null;
		hasHandBorders= NFProUtil.getUserObject(this, "handBorders") != null;
		hasSectors= NFProUtil.getUserObject(this, "sectors") != null;
		hasSectorColors= NFProUtil.getUserObject(this, "sectorColors") != null;
		hasSectorLabels= NFProUtil.getUserObject(this, "sectorLabels") != null;
		hasSectorData= NFProUtil.getUserObject(this, "sectorData") != null;
		hasSectorBorders= NFProUtil.getUserObject(this, "sectorBorders") != null;
		hasSectorFillPatterns= NFProUtil.getUserObject(this, "sectorFillPatterns") != null;
		hasSectorActiveLabels= NFProUtil.getUserObject(this, "sectorActiveLabels") != null;

		for (int d=0; d < this.size(); d++) {

			NFDial dial = (NFDial)elementAt(d);

			if (dial != null) {

				if (dial.getDialModified()) hasDials = true;

				// One tick-modified dial sets the flag that makes getCDLVector emit tics, tick
				// label styles and tick labels together.
				if (dial.getTicsModified()) hasDialTicLabels = true;
		
				if (dial.getFillModified()) hasDialFills = true;

				if (dial.getFillPatternModified()) hasDialFillPatterns = true;

				if (dial.getActiveLabelModified()) hasDialActiveLabels= true;
		
				if (dial.getScaleModified()) hasDialScale = true;

				if (dial.getFormatModified()) hasDialFormats = true;

				if (dial.getBorderModified()) hasDialBorders = true;

				NFDialHand hand = null;
				NFVector handVector = dial.getHands();

				if (handVector != null) {

					for (int h=0; h < handVector.size(); h++) {	

						hand = (NFDialHand)handVector.elementAt(h);

						if (hand != null) {

							// Hand flags are gathered across all dials, so one modified hand
							// anywhere makes the whole group for every hand be emitted.
							if (hand.getHandModified()) hasHands = true;

							if (hand.getLabelModified()) hasHandLabels = true;

							if (hand.getDataModified()) hasHandData = true;

							if (hand.getStyleModified()) hasHandStyles = true;

							if (hand.getActiveLabelModified()) hasHandActiveLabels = true;
							
							if (hand.getBorderModified()) hasHandBorders = true;
						}
					}
				}

				NFDialSector sector = null;
				NFVector sectorVector = dial.getSectors();

				if (sectorVector != null) {

					for (int h=0; h < sectorVector.size(); h++) {

						sector = (NFDialSector)sectorVector.elementAt(h);
						if (sector != null) {
						
							// Sector flags work the same way: a single modified sector on any dial
							// causes that group to be rebuilt for all sectors.
							if (sector.getSectorModified()) hasSectors = true;

							if (sector.getDataModified()) hasSectorData = true;

							if (sector.getFillColorModified()) hasSectorColors = true;

							if (sector.getTicsModified()) hasSectorLabels = true;

							if (sector.getFillPatternModified()) hasSectorFillPatterns= true;

							if (sector.getActiveLabelModified()) hasSectorActiveLabels = true;

							if (sector.getBorderModified()) hasSectorBorders = true;
						}
					}
				}
			}
		}

	}


}
