package branorel.pro.charts.strip;

import java.util.Date;
import java.util.Hashtable;

import branorel.pro.common.NFAxisRange;
import branorel.pro.common.rectangular.NFAxis;
import branorel.util.NFTimeUnit;

/**
 * NFStripAxis is a subclass of NFAxis. It keeps the strip axis scale
 * attributes inside an NFStripAxisRange scale rather than on the Axis.
 * 
 */
public class NFStripAxis extends NFAxis {

	/**
	 * Default Constructor
	 */
	public NFStripAxis() {
		super();
	}

	/**
	 * Internal Constructor
	 */
	public NFStripAxis(Hashtable hashtable, String keyPrefix) {
		super(hashtable, keyPrefix);
	}

	/**
	 * makeNewAxisRange - model method.
	 */
	protected NFAxisRange makeNewAxisRange() {
		// The base axis builds its scale through this method, so a strip axis always starts with
		// an NFStripAxisRange.
		return new NFStripAxisRange();
	}

	/**
	 * setSlotsPerTic() - convenience method for NFStripAxisRange.
	 * setSlotsPerTic(int).
	 * 
	 * @param i
	 *            The number of slots per tic
	 */
	public void setSlotsPerTic(int i) {
		// If there is no scale, or the scale is not a strip scale, a fresh strip scale is used.
		// That discards every earlier scale setting except the one set here.
		NFAxisRange r = getScale();
		NFStripAxisRange scale = null;
		if (r == null) {
			scale = new NFStripAxisRange();
		} else if (!(r instanceof NFStripAxisRange)) {
			// a scale of another type is replaced by a new strip scale
			scale = new NFStripAxisRange();
		} else {
			scale = (NFStripAxisRange) r;
		}

		scale.setSlotsPerTic(i);
		// The scale is handed back to the axis even when it is the existing object, so a newly
		// created scale gets stored.
		setScale(scale);
	}

	/**
	 * NFStripAxisRange.setTicStart(double).
	 * 
	 * @param ticStart
	 *            The new tic start
	 */
	public void setTicStart(double ticStart) {
		NFAxisRange r = getScale();
		NFStripAxisRange scale = null;
		if (r == null) {
			scale = new NFStripAxisRange();
		} else if (!(r instanceof NFStripAxisRange)) {
			// a scale of another type is replaced by a new strip scale
			scale = new NFStripAxisRange();
		} else {
			scale = (NFStripAxisRange) r;
		}

		scale.setTicStart(ticStart);
		setScale(scale);
	}

	/**
	 * NFStripAxisRange.setStep(double).
	 * 
	 * @param step
	 *            The new step
	 */
	public void setTicStep(double step) {
		NFAxisRange r = getScale();
		NFStripAxisRange scale = null;
		if (r == null) {
			scale = new NFStripAxisRange();
		} else if (!(r instanceof NFStripAxisRange)) {
			// a scale of another type is replaced by a new strip scale
			scale = new NFStripAxisRange();
		} else {
			scale = (NFStripAxisRange) r;
		}

		scale.setStep(step);
		setScale(scale);
	}

	/**
	 * NFStripAxisRange.setAxisType(int).
	 * 
	 * @param axisType
	 *            The new axisType
	 */
	public void setAxisType(int axisType) {
		NFAxisRange r = getScale();
		NFStripAxisRange scale = null;
		if (r == null) {
			scale = new NFStripAxisRange();
		} else if (!(r instanceof NFStripAxisRange)) {
			// a scale of another type is replaced by a new strip scale
			scale = new NFStripAxisRange();
		} else {
			scale = (NFStripAxisRange) r;
		}

		scale.setAxisType(axisType);
		setScale(scale);
	}

	/**
	 * NFStripAxisRange.setScale(int slotsPerTic, double ticStart, double step,
	 * int axisType) convenience method for programmer.
	 */
	public void setScale(int slotsPerTic, double ticStart, double step,
			int axisType) {
		// This replaces the whole scale. Nothing from the previous scale carries over.
		setScale(new NFStripAxisRange(slotsPerTic, ticStart, step, axisType));
	}

	/**
	 * NFStripAxisRange.setScale(int slotsPerTic, Date ticStart, NFTimeUnit
	 * step, int axisType) convenience method for programmer.
	 */
	public void setScale(int slotsPerTic, Date ticStart, NFTimeUnit step,
			int axisType) {
		// The same replacement as above, but with a date start and a time-unit step.
		setScale(new NFStripAxisRange(slotsPerTic, ticStart, step, axisType));
	}
}
