/*
 * Keeps an ordered list of radial axes and moves their settings to and from four state keys:
 * RadialAxesFormat, RadialAxesTics, RadialAxesLabels and RadialAxesColors. Each key holds either a
 * string with one tuple per axis or some other object. The string is spread across the axes, while
 * the other object is stored whole as a user object under "format", "tics", "labels" or "colors".
 * getCDLVector calls checkModified to refresh the four flags and then emits a key only when its
 * flag is set. In each getCDL helper a stored user object takes precedence over per-axis values.
 * Subclasses supply new axes through createRadialAxis.
 */
package branorel.pro.common.circular;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFFormat;
import branorel.pro.common.NFLabel;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

public abstract class NFBaseRadialAxisSeries extends NFVector
{
	protected Hashtable state = null;

	protected boolean modifiedFormat = false;
	protected boolean modifiedTics = false;
	protected boolean modifiedLabels = false;
	protected boolean modifiedColors = false;

	public NFBaseRadialAxisSeries()
	{
	}

	public NFBaseRadialAxisSeries(Hashtable state)
	{
		this.state = state;
		// The state must be set before this call, because initializeFromHashtable returns at once
		// when it is null.
		initializeFromHashtable();
	}



	/**
	 * Each helper follows the same pattern: if a user object is stored under its key, that
	 * object's CDL is returned; otherwise one entry is gathered from each axis into an NFVector.
	 * Only the text used for null entries differs: "()" here and for formats, "null" for the label
	 * lists, and an empty string for colors.
	 */
	protected String getCDLTicLabel()
	{
		String ret=NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "tics"));
		if (ret != null)
			return ret;		

		NFLabel[] ticLabels_ = null;
		NFVector ticLabels = new NFVector();

		ticLabels.setCDLNullString("()");
		for (int i = 0; i < this.size(); i++)
		{
			NFBaseRadialAxis o = (NFBaseRadialAxis)this.elementAt(i);
			if (o != null)
				ticLabels.addElement(o.getTicLabel());
		}
		return ticLabels.getCDL();
	}

	protected String getCDLLabels()
	{
		String ret=NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "labels"));
		if (ret != null)
			return ret;		

		NFVector[] labels_ = null;
		NFVector labels = new NFVector();

		// Each axis contributes a whole vector of label strings, so the entries are written as
		// tuples.
		labels.setCDLHasTuples(true);
		labels.setCDLNullString("null");
		for (int i = 0; i < this.size(); i++)
		{
			NFBaseRadialAxis o = (NFBaseRadialAxis)this.elementAt(i);
			if (o != null)
				labels.addElement(o.getTicLabels());
		}
		return labels.getCDL();
	}

	protected String getCDLTicFormat()
	{
		String ret=NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "format"));
		if (ret != null)
			return ret;

		NFFormat[] format_ = null;
		NFVector format = new NFVector();
		format.setCDLNullString("()");
		for (int i = 0; i < this.size(); i++)
		{
			NFBaseRadialAxis o = (NFBaseRadialAxis)this.elementAt(i);
			if (o != null)
				format.addElement(o.getTicFormat());
		}
		return format.getCDL();
	}

	protected String getCDLColors()
	{
		String ret=NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "colors"));
		if (ret != null)
			return ret;

		Color[] colors_ = null;
		NFVector colors = new NFVector();
		colors.setCDLNullString("");
		for (int i = 0; i < this.size(); i++)
		{
			NFBaseRadialAxis o = (NFBaseRadialAxis)this.elementAt(i);
			if (o != null)
				colors.addElement(o.getColor());
		}
		return colors.getCDL();
	}

	public Vector getCDLVector()
	{
		Vector ret = new Vector();

		// Must run first: the flags can be stale after axes were edited or user objects replaced.
		checkModified();

		if (this.modifiedFormat)
			ret.addElement(new NFKeyValue("RadialAxesFormat", this
					.getCDLTicFormat()));
		if (this.modifiedLabels)
			ret.addElement(new NFKeyValue("RadialAxesLabels", this
					.getCDLLabels()));
		if (this.modifiedTics)
			ret.addElement(new NFKeyValue("RadialAxesTics", this
					.getCDLTicLabel()));

		// userObject2KeyValues is given the chance to add the colors entries itself from a user
		// object; only when it returns false is the per-axis color list built instead.
		if (this.modifiedColors)
			if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "colors"), "RadialAxesColors", ret))
				ret.addElement(new NFKeyValue("RadialAxesColors", this
					.getCDLColors()));
		return ret;
	}

	protected void initializeFromHashtable()
	{
		if (this.state == null) return;

		Object formatObj = this.state.get("RadialAxesFormat");
		Object ticsObj = this.state.get("RadialAxesTics");
		Object labelsObj = this.state.get("RadialAxesLabels");
		Object colorsObj = this.state.get("RadialAxesColors");

		String[] formatArray = null;
		String[] ticLabelArray = null;
		String[] labelArray = null;
		String[] colorsArray = null;

		// Axis count is the longest of the parsed arrays. For example, two format tuples and three
		// color tuples give three axes, and the third axis gets only a color.
		int numAxes = 0;

		// String values are parsed per axis; any other object is kept as a user object
		if (formatObj != null)
			if (formatObj instanceof String)
				formatArray = NFProUtil.getTupleArray((String) formatObj);
			else
			{
				NFProUtil.setUserObject(this, formatObj, "format");
				this.modifiedFormat=true;
			}
				

		if (ticsObj != null)
			if (ticsObj instanceof String)
				ticLabelArray = NFProUtil.getTupleArray((String) ticsObj);
			else
			{
				NFProUtil.setUserObject(this, ticsObj, "tics");
				this.modifiedTics=true;
			}

		if (labelsObj != null)
			if (labelsObj instanceof String)
				labelArray = NFProUtil.getTupleArray((String) labelsObj);
			else
			{
				NFProUtil.setUserObject(this, labelsObj, "labels");
				this.modifiedLabels=true;
			}

		if (colorsObj != null)
			if (colorsObj instanceof String)
				colorsArray = NFProUtil.getTupleArray((String) colorsObj);
			else
			{
				NFProUtil.setUserObject(this, colorsObj, "colors");
				this.modifiedLabels=true;
			}

		if ((formatArray != null) && (formatArray.length > numAxes))
			numAxes = formatArray.length;

		if ((ticLabelArray != null) && (ticLabelArray.length > numAxes))
			numAxes = ticLabelArray.length;

		if ((labelArray != null) && (labelArray.length > numAxes))
			numAxes = labelArray.length;

		if ((colorsArray != null) && (colorsArray.length > numAxes))
			numAxes = colorsArray.length;

		for (int i = 0; i < numAxes; i++)
		{
			try
			{
				// An existing axis at this position is reused, so only the properties present in
				// the state overwrite its settings.
				NFBaseRadialAxis radialAxis = (size() <= i) ? null
						: (NFBaseRadialAxis)elementAt(i);

				if (radialAxis == null)
				{
					radialAxis = createRadialAxis();
					setElementAt(radialAxis, i);
				}

				if (formatArray != null && i < formatArray.length)
				{
					NFFormat format = new NFFormat();
					format.setCDL(formatArray[i]);
					radialAxis.setTicFormat(format);
				}

				if (ticLabelArray != null && i < ticLabelArray.length)
				{
					NFLabel ticLabel = new NFLabel();
					ticLabel.setCDL(ticLabelArray[i]);
					radialAxis.setTicLabel(ticLabel);
				}

				// Labels are parsed as Strings and marked for quoting, so they are written back as
				// quoted text.
				if (labelArray != null && i < labelArray.length)
				{
					NFVector labels = new NFVector();
					labels.setCDL(labelArray[i], String.class);
					labels.setQuoteStrings(true);
					radialAxis.setTicLabels(labels);
				}
				if (colorsArray != null && i < colorsArray.length)
				{
					Color c = NFColor.get(colorsArray[i]);

					radialAxis.setColor(c);
				}
			}
			catch (Exception e)
			{
				// Failure on one axis is logged and the loop goes on to the next one, leaving that
				// axis partly set.
				NFDebug.exception(
						"NFBaseRadialAxisSeries.initializeFromHashtable", e);
			}
		}
	}

	protected abstract NFBaseRadialAxis createRadialAxis();

	/**
	 * Each flag starts true when a user object exists for its key and is then raised by any axis
	 * whose matching sub-object reports modified. A flag never goes back to false once an axis has
	 * set it during this pass.
	 */
	protected void checkModified()
	{
		// Reset values in case they were changed.
		this.modifiedFormat = NFProUtil.getUserObject(this, "format") != null;
		this.modifiedTics = NFProUtil.getUserObject(this, "tics") != null;
		this.modifiedLabels = NFProUtil.getUserObject(this, "labels") != null;
		this.modifiedColors = NFProUtil.getUserObject(this, "colors") != null;

		for (int i = 0; i < this.size(); i++)
		{
			NFBaseRadialAxis radialAxis = (NFBaseRadialAxis)this.elementAt(i);

			NFFormat format = radialAxis.getTicFormat();
			if (format != null && format.getModified())
				this.modifiedFormat = true;

			NFLabel ticLabel = radialAxis.getTicLabel();
			if (ticLabel != null && ticLabel.getModified())
				this.modifiedTics = true;

			NFVector labels = radialAxis.getTicLabels();
			if (labels != null && labels.getModified())
				this.modifiedLabels = true;

			// Colors use the axis' separate flag because Color objects have no modified state.
			if (radialAxis.getColorModified())
				this.modifiedColors = true;
		}
	}
}
