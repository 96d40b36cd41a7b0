/*
 * Holds the display settings of one radial axis: tic label style, tic format, title label, title
 * active label, the list of tic label texts, scale range and color. Each setter that takes a
 * label, format or vector marks that object modified. NFBaseRadialAxisSeries.checkModified reads
 * those flags to decide which series properties to write out. Color is a plain java.awt.Color with
 * no flag of its own, so modifiedColor tracks it separately.
 */
package branorel.pro.common.circular;

import java.awt.Color;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFFormat;
import branorel.pro.common.NFLabel;
import branorel.pro.common.NFVector;

public class NFBaseRadialAxis extends NFBaseClass
{

	protected NFLabel ticLabel = null;

	protected NFLabel titleLabel = null;

	protected NFFormat format = null;

	protected NFAxisRange scale = null;

	protected Color color = null;

	protected NFActiveLabel titleActiveLabel = null;

	protected NFVector ticLabels = null;

	/**
	 * Set by setColor and read by the series' checkModified; nothing in this class resets it.
	 */
	protected boolean modifiedColor=false;

	public NFBaseRadialAxis ()
	{

	}

	/**
	 * Each sub-object is cloned and set through its setter, so the copy owns separate instances
	 * and each one is marked modified. The color reference and modifiedColor are carried over by
	 * super.clone.
	 */
	public synchronized Object clone() throws CloneNotSupportedException
	{
		NFBaseRadialAxis copy = (NFBaseRadialAxis)super.clone();
		if (this.ticLabel != null)
			copy.setTicLabel((NFLabel)this.ticLabel.clone());
		if (this.format != null)
			copy.setTicFormat((NFFormat)this.format.clone());
		if (this.titleLabel != null)
			copy.setTitleLabel((NFLabel)this.titleLabel.clone());
		if (this.scale != null)
			copy.setScale((NFAxisRange)this.scale.clone());
		if (this.titleActiveLabel != null)
			copy.setTitleActiveLabel((NFActiveLabel)this.titleActiveLabel.clone());		
		if (this.ticLabels != null)
			copy.setTicLabels((NFVector)(this.ticLabels.clone()));
		return copy;
	}

	public void setTicLabels(NFVector labels)
	{
		this.ticLabels = labels;
		if (ticLabels != null)
			ticLabels.setModified(true);
	}

	public NFVector getTicLabels()
	{
		return this.ticLabels;
	}

	public void setTitleLabel(NFLabel label)
	{
		this.titleLabel = label;
		if (titleLabel != null)
			titleLabel.setModified(true);

	}

	public NFLabel getTitleLabel()
	{
		return this.titleLabel;
	}


	public void setTicLabel(NFLabel label)
	{
		this.ticLabel = label;
		if (ticLabel != null)
			ticLabel.setModified(true);
	}

	public NFLabel getTicLabel()
	{
		return ticLabel;
	}

	public void setTicFormat(NFFormat format)
	{
		this.format = format;
		if (format != null)
			format.setModified(true);

	}

	public NFFormat getTicFormat()
	{
		return format;
	}

	/**
	 * Unlike the other setters, setting the scale raises no modified flag, so checkModified in the
	 * series never sees scale changes.
	 */
	public void setScale(double minimum, double maximum, double axisInterval)
	{
		this.scale = new NFAxisRange(minimum, maximum, axisInterval);
	}

	public void setScale(NFAxisRange axisRange)
	{
		this.scale = axisRange;
	}

	public NFAxisRange getScale()
	{
		return this.scale;
	}

	/**
	 * Setting the color to null still counts as a change.
	 */
	public void setColor(Color color)
	{
		this.color = color;
		this.setColorModified(true);
	}

	public boolean getColorModified()
	{
		return this.modifiedColor;
	}

	public void setColorModified(boolean modified)
	{
		this.modifiedColor = modified;
	}

	public Color getColor()
	{
		return color;
	}

	// axis title params
	public void setTitleActiveLabel(NFActiveLabel activeLabel)
	{
		this.titleActiveLabel = activeLabel;
		if (titleActiveLabel != null)
			titleActiveLabel.setModified(true);
	}

	public NFActiveLabel getTitleActiveLabel()
	{
		return this.titleActiveLabel;
	}
}
