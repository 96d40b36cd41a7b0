/*
 * Holds the line sets of a radial chart as a vector and converts them to and from CDL key/value
 * pairs. The Hashtable constructor stores the initial values and calls initializeFromHashtable,
 * which splits per-attribute strings (appearance, line style, symbol, fill pattern, value label
 * style) into arrays and builds one NFLineSet per index. getCDLVector goes the other way:
 * refreshModifiedFlags first recomputes the five flags from the stored user objects and the line
 * sets, then only flagged attributes are written, followed by per-set data and active labels.
 * Attribute values that arrive as non-String objects are kept as user objects and serialized in
 * place of the per-set values.
 */
package branorel.pro.common.circular;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.lineset.NFLineSetLine;
import branorel.pro.common.lineset.NFLineSetSymbol;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

// NFBaseRadialLineSeries
//
// This NFVector class encapsulates line series related data objects
// in a Radial chart.
public class NFBaseRadialLineSeries extends NFVector
{
	// data
	private transient Hashtable initialValues = null; 

	/**
	 * These flags decide which attribute keys getCDLVector emits; refreshModifiedFlags overwrites
	 * all five at the start of every getCDLVector call, so values set elsewhere only matter until
	 * then.
	 */
	private boolean appearanceModified = false;
	private boolean fillPatternModified = false;
	private boolean symbolModified = false;
	private boolean lineStyleModified = false;
	private boolean valueLabelModified = false;


	// CONSTRUCTOR
	public NFBaseRadialLineSeries()
	{
	}

	// CONSTRUCTOR
	public NFBaseRadialLineSeries(Hashtable initialValues)
	{
		// The field must be assigned before initializeFromHashtable runs, because that method
		// reads it and returns at once when it is null.
		this.initialValues = initialValues;
		initializeFromHashtable();
	}

	// protected(overridable) getCDLSetPrefix
	protected String getCDLSetPrefix()
	{
		// With "s" appended this gives the "LineSets" key for the joined appearance list; with a
		// 1-based index it gives "LineSet1", "LineSet2" and so on for each set's own data, on both
		// read and write.
		return "LineSet";
	}

	// protected(overridable) getCDLActiveLabelsPrefix
	protected String getCDLActiveLabelsPrefix()
	{
		return "ActiveLabels";
	}

	// protected(overridable) getCDLColorTablePrefix
	protected String getCDLColorTablePrefix()
	{
		return "LineColorTable";
	}

	// protected(overridable) getCDLAppearance
	protected String getCDLAppearance()
	{
		StringBuffer appearanceLineBuffer = new StringBuffer();
		NFLineSet lineSet = null;
		for (int i=0; i<size(); i++)
		{
			lineSet = (NFLineSet)elementAt(i);

			if (lineSet != null)
			{
				// The separator depends on the index rather than on what was already appended, so
				// sets A and B give "A,B".
				if (i > 0) 
				{
					appearanceLineBuffer.append(",");
				}

				appearanceLineBuffer.append(lineSet.getCDLAppearance());
       		}
		}

		return appearanceLineBuffer.toString();
	}

	// protected(overridable) getCDLFillPattern
	protected String getCDLFillPattern()
	{
		// optimize
		String userValueLine = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this,"fillPattern"));
		// A user object exists only when the LineFillPattern value passed to
		// initializeFromHashtable was not a String; it then replaces the patterns of the
		// individual line sets.
		if (userValueLine != null) return userValueLine;

		NFLineSet lineSet = null;

		// Create vector version of fill patterns
		NFVector fillPatterns = new NFVector();

		// get vector version of fill patterns
		fillPatterns.setCDLNullString("(NONE)");
		for (int i=0; i<size(); i++)
		{
			lineSet = (NFLineSet)elementAt(i);

			if (lineSet != null)
			{
				// Null patterns are added as well, so positions stay aligned with the line sets;
				// the vector was given "(NONE)" as its CDL null string.
				fillPatterns.addElement(lineSet.getFillPattern());
       		}
		}

		return fillPatterns.getCDL();
	}

	// protected(overridable) getCDLLineSymbol
	protected String getCDLLineSymbol()
	{
		// optimize
		String userValueLine = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this,"symbol"));
		if (userValueLine != null) return userValueLine;

		// Same scheme as getCDLFillPattern, with the "symbol" user object and each set's symbol.
		NFVector symbols = new NFVector();
		symbols.setCDLNullString("(NONE)");
		NFLineSet lineSet = null;

		// get vector version of symbols
		for (int i=0; i<size(); i++)
		{
			lineSet = (NFLineSet)elementAt(i);

			if (lineSet != null)
			{
				symbols.addElement(lineSet.getSymbol());
       		}
		}

		return symbols.getCDL();
	}

	// protected(overridable) getCDLLineStyle
	protected String getCDLLineStyle()
	{
		// optimize
		String userValueLine = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this,"line"));
		if (userValueLine != null) return userValueLine;

		NFVector lines = new NFVector();
		lines.setCDLNullString("(NONE)");
		NFLineSet lineSet = null;

		// get vector version of lines
		for (int i=0; i<size(); i++)
		{
			lineSet = (NFLineSet)elementAt(i);

			if (lineSet != null)
			{
				NFLineSetLine line = lineSet.getLine();
				// These flags are set on the object returned by getLine before it is added, so the
				// LineStyle output leaves out the spline and fill-conditional attributes.
				line.includeCDLSplineAttribute = false;
				line.includeCDLFillConditionalAttribute = false;
				lines.addElement(line);
       		}
		}

		return lines.getCDL();
	}

	// protected(overridable) get CDLLineValueLabelStyle
	protected String getCDLLineValueLabelStyle()
	{
		StringBuffer lineStyleBuffer = new StringBuffer();
		NFLineSet lineSet = null;
		for (int i=0; i<size(); i++)
		{
			lineSet = (NFLineSet)elementAt(i);

			if (lineSet != null)
			{
				if (i > 0)
				{
					lineStyleBuffer.append(",");
				}

				// Each set contributes its own value label style, joined by commas;
				// initializeFromHashtable reads this back with getAttributeArray and hands element
				// i to set i.
				lineStyleBuffer.append(lineSet.getCDLLineValueLabelStyle());

			}
		}
		
		return lineStyleBuffer.toString();
	}

	// protected(overridable) getCDLLineColorTable
	protected void getCDLLineColorTable(String keyPrefix, Vector keyValuePairs)
	{
		NFColorTable lineColors = null;
		NFLineSet lineSet = null;

		// Generate one colortable CDL version for each NFColorTable within the NFLineSet
		for (int i=0; i<size(); i++)
		{
			lineSet = (NFLineSet)elementAt(i);
			// A set is skipped when it is null, has no color table, or its table is empty and
			// carries no data object; element 0 with prefix "LineColorTable" writes keys under
			// "LineColorTable1".
			lineColors = (lineSet != null) ? lineSet.getColorTable() : null;
			if ((lineColors != null) && 
				((lineColors.size() > 0) || (NFProUtil.getDataObject(lineColors) != null)))
			{
				lineColors.getCDLKeyValues(keyPrefix+(i+1), keyValuePairs);
			}
        }		
	}

	// getCDLVector(): Vector
	public Vector getCDLVector() 
	{
		Vector keyValuePairs = new Vector();
		Vector tempKeyValuePairs = null;
		// Turns true once any set up to and including the current one has a data object, and stays
		// true for later sets.
		boolean dataWasSetAtLeastOnce = false;

		// synchronze flags
		refreshModifiedFlags();

		// Line set and colors are generated
		if (appearanceModified)
		{
			// Appearance and color tables share one flag, so a changed appearance on any one set
			// rewrites the appearance list and every qualifying color table.
			keyValuePairs.addElement(new NFKeyValue(getCDLSetPrefix()+"s",getCDLAppearance()));
			getCDLLineColorTable(getCDLColorTablePrefix(), keyValuePairs);
		}

		// Line Style serialization
		if (lineStyleModified)
		{
			keyValuePairs.addElement(new NFKeyValue("LineStyle",getCDLLineStyle()));
		}

		// Fill Pattern serialization
		if (fillPatternModified)
		{
			keyValuePairs.addElement(new NFKeyValue("LineFillPattern", getCDLFillPattern()));
		}

		// Symbol serialization
		if (symbolModified)
		{
			keyValuePairs.addElement(new NFKeyValue("LineSymbol",getCDLLineSymbol()));
		}

		// Line Value Label Style
		if (valueLabelModified)
		{
			keyValuePairs.addElement(new NFKeyValue("LineValueLabelStyle",getCDLLineValueLabelStyle()));
		}

		NFLineSet lineSet = null;

		// Now Determine variable naming scheme and generate modified flags for each one of the datasets
		for (int i=0; i<size(); i++)
		{
			lineSet = (NFLineSet)elementAt(i);

            // A modified set is written when it has a data object, has elements, or no data object
            // has been seen yet. Example: sets [with data, modified but empty] write only the
            // first; a lone modified empty set is still written as empty tuples.
            try
            {
				// remember whether any line set so far carries a data object
				if (NFProUtil.getDataObject(lineSet) != null)
				{
					dataWasSetAtLeastOnce = true;
				}

				// if data has been entered explicitly by user
				if (lineSet.getModified() && (NFProUtil.getDataObject(lineSet) != null
					|| lineSet.size() != 0 || !dataWasSetAtLeastOnce))
				{
					// honor initial CDL data
					if (NFProUtil.getDataObject(lineSet) != null)
					{
						// A set holding a data object writes its own key values under "LineSetN";
						// otherwise its elements go out as one tuple string under the same key.
						lineSet.getCDLKeyValues(getCDLSetPrefix()+(i+1),keyValuePairs);						
					}
					else
					{
						tempKeyValuePairs = null;
						String lineSetTuple = lineSet.getCDLTuples();
						keyValuePairs.addElement(new NFKeyValue(getCDLSetPrefix()+(i+1),lineSetTuple));
					}
				}

				// Active labels are written when modified
				NFVector activeLabels = lineSet.getActiveLabels();

				if ((activeLabels != null) && (activeLabels.getModified()))
				{
					activeLabels.getCDLKeyValues(getCDLActiveLabelsPrefix()+(i+1),keyValuePairs);
				}
			}
			catch (Exception e)
			{
				// An exception for one set is logged and the loop continues with the next index,
				// so pairs already added, including partial ones for this set, remain in the
				// result.
				NFDebug.exception("NFBaseRadialLineSeries.getCDLVector: ",e);
			}
		}

		for (int i=0; i<keyValuePairs.size(); i++)
		{
			NFKeyValue element = (NFKeyValue)keyValuePairs.elementAt(i);

		}

		return keyValuePairs;
	}

	// initializeFromHashtable
	protected void initializeFromHashtable()
	{
		// validate hashtable
		if (initialValues == null) return;

		// The three style values are kept as Object because they may be non-String user objects;
		// LineSets and LineValueLabelStyle are cast to String.
		String lineSetCDLData = (String)initialValues.get(getCDLSetPrefix()+"s");
		Object lineStyleCDL = initialValues.get("LineStyle");
		Object lineSymbolCDL = initialValues.get("LineSymbol");
		Object fillPatternCDL = initialValues.get("LineFillPattern");
		String valueLabelStyleCDL = (String)initialValues.get("LineValueLabelStyle");
		String[] setTuples = null;
		String[] patternTuples = null;
		String[] lineTuples = null;
		String[] symbolTuples = null;
		String[] labelTuples = null;
		
		// get setTuple array
		int count = 0;
		if (lineSetCDLData != null)
		{
			setTuples = NFProUtil.getTupleArray(lineSetCDLData);
		}

		// get patternTuple array
		if (fillPatternCDL != null)
		{
			if (fillPatternCDL instanceof String)
			{
				patternTuples = NFProUtil.getTupleArray((String)fillPatternCDL);
			}
			else
			{
				// mark user object so ser methods can optimize
				NFProUtil.setUserObject(this,fillPatternCDL,"fillPattern");
				fillPatternModified = true;
			}
		}

		// getLineTuple array
		if (lineStyleCDL != null)
		{
			if (lineStyleCDL instanceof String)
			{
				lineTuples = NFProUtil.getTupleArray((String)lineStyleCDL);
			}
			else
			{
				// mark user object so ser methods can optimize
				NFProUtil.setUserObject(this,lineStyleCDL,"line");
				lineStyleModified = true;
			}
		}

		// get symbol Tuples
		if (lineSymbolCDL != null)
		{
			if (lineSymbolCDL instanceof String)
			{
				symbolTuples = NFProUtil.getTupleArray((String)lineSymbolCDL);
			}
			else
			{
				// mark user object so ser methods can optimize
				NFProUtil.setUserObject(this,lineSymbolCDL,"symbol");
				symbolModified = true;
			}
		}
		
		// get line labels
		if (valueLabelStyleCDL != null)
		{
			// Label tuples use getAttributeArray and do not take part in the count below, so
			// labels beyond the longest other array are ignored.
			labelTuples = NFProUtil.getAttributeArray(valueLabelStyleCDL);
		}

		// Clear the vector
		setSize(0);

		// get maximum length
		if ((setTuples != null) && (setTuples.length > count))
		{
			// count is the largest length among the set, pattern, line and symbol arrays. Example:
			// 3 appearance tuples and 5 line tuples give 5 sets, the last two with no appearance
			// applied.
			count = setTuples.length;
		}

		if ((patternTuples != null) && (patternTuples.length > count))
		{
			count = patternTuples.length;
		}

		if ((lineTuples != null) && (lineTuples.length > count))
		{
			count = lineTuples.length;
		}

		if ((symbolTuples != null) && (symbolTuples.length > count))
		{
			count = symbolTuples.length;
		}

		// for each setup attribute
		for (int i=0; i<count; i++)
		{
			try
			{
				// Appearance from "LineSets" is applied first, then any "LineSetN" value, so the
				// per-set value is applied last.
				NFLineSet newLineSet = new NFLineSet();

				if ((setTuples != null) && (i < setTuples.length))
				{
					newLineSet.setCDLAppearance(setTuples[i]);
				}

				// Try NFDataObject syntax
				Object userValue = initialValues.get(getCDLSetPrefix()+(i+1));

				// Here explicit values take precedence.
				if (userValue != null)
				{
					newLineSet.setCDL(userValue,null);
				}

				userValue = initialValues.get(getCDLActiveLabelsPrefix()+(i+1));
				if (userValue != null)
				{
					NFVector activeLabels = new NFVector();
					// Active labels for set i come from key "ActiveLabelsN" and are parsed with
					// NFActiveLabel as the element class.
					activeLabels.setCDL(userValue,NFActiveLabel.class);
					newLineSet.setActiveLabels(activeLabels);
				}

				// check for user values
				initColorTableFromHashtable(initialValues.get(getCDLColorTablePrefix()+(i+1)), newLineSet);
	
				// check for fill patterns
				if ((patternTuples != null) && (i < patternTuples.length))
				{
					// Add Fill Patterns
					NFFillPattern fillPattern = new NFFillPattern();
					fillPattern.setCDL(patternTuples[i]);
					newLineSet.setFillPattern(fillPattern);
				}

				// check for line
				if ((lineTuples != null) && (i < lineTuples.length))
				{
					// Add line
					NFLineSetLine line = new NFLineSetLine();
					line.setCDL(lineTuples[i]);
					newLineSet.setLine(line);
				}

				// Add Line Symbol
				if ((symbolTuples != null) && (i < symbolTuples.length))
				{
					NFLineSetSymbol symbol = new NFLineSetSymbol();
					symbol.setCDL(symbolTuples[i]);
					newLineSet.setSymbol(symbol);						
				}

				// add valueLabelstyle
				if ((labelTuples != null) && (i<labelTuples.length))
				{
					newLineSet.setCDLLineValueLabelStyle(labelTuples[i]);						
				}

				// add to collection
				addElement(newLineSet);
			}
			catch (Exception e)
			{
				// A failing index is logged and no set is added for it, so every later set sits
				// one position lower than the number in its keys.
				NFDebug.exception("NFBaseRadialLineSeries.initializeFromHashtable",e);
			}
		}
	}

	// initColorTableFromHashtable
	protected void initColorTableFromHashtable(Object hashtableColorTableStyle, NFLineSet lineSet)
	{
		// create colorTable
		NFColorTable colorTable = new NFColorTable();

		// Called for every set, including when the hashtable has no "LineColorTableN" entry and
		// the value passed is null; each set receives a newly created table.
		colorTable.setCDL(hashtableColorTableStyle,Color.class);

		lineSet.setColorTable(colorTable);
	}

	// get modified flags from nested data objects
	private void refreshModifiedFlags()
	{
		// Appearance and value-label flags start false, while fill, symbol and line start true
		// when a matching user object exists; the loop only turns flags on, never off.
		appearanceModified = false;
		fillPatternModified = (NFProUtil.getUserObject(this,"fillPattern") != null);
		symbolModified = (NFProUtil.getUserObject(this,"symbol") != null);
		lineStyleModified = (NFProUtil.getUserObject(this,"line") != null);
		valueLabelModified = false;

		NFLineSet lineSet = null;
		for (int i=0; i<size(); i++)
		{
			lineSet = (NFLineSet)elementAt(i);

			// Null elements are skipped, so they never mark any attribute as modified.
			if (lineSet != null)
			{
				if (lineSet.getModifiedAppearance())
				{
					appearanceModified = true;
				}

				if (lineSet.getModifiedValueLabel())
				{
					valueLabelModified = true;
				}

				NFFillPattern fillPattern = lineSet.getFillPattern();
				if ((fillPattern != null)&&(fillPattern.getModified()))
				{
					fillPatternModified = true;
				}

				NFLineSetSymbol symbol = lineSet.getSymbol();
				if ((symbol != null) && (symbol.getModified()))
				{
					symbolModified = true;
				}

				NFLineSetLine line = lineSet.getLine();
				if ((line != null) && (line.getModified()))
				{
					lineStyleModified = true;
				}
			}
		}
	}
}
