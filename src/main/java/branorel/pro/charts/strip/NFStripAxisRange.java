package branorel.pro.charts.strip;

import java.util.Date;
import java.util.Hashtable;

import branorel.pro.common.NFAxisRange;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFTimeUnit;

/**
 * NFStripAxisRange is a subclass of NFAxisRange. It serves as an
 * NFStripAxis-specific scale on the NFStripAxis.
 * 
 */
public class NFStripAxisRange extends NFAxisRange implements NFCDLGenerator {

	public static final int STATIC = 1;
	public static final int DYNAMIC = 2;
	public static Hashtable stripAxisMap = null;
	static {
		// The map works in both directions. Names map to Integers for parsing CDL, and Integers
		// map to names for writing it.
		stripAxisMap = new Hashtable();
		stripAxisMap.put("STATIC", new Integer(STATIC));
		stripAxisMap.put("DYNAMIC", new Integer(DYNAMIC));
		stripAxisMap.put(new Integer(STATIC), "STATIC");
		stripAxisMap.put(new Integer(DYNAMIC), "DYNAMIC");
	}

	// state variables
	private Integer slotsPerTic = null; // int
	/**
	 * ticStart and step each hold one of two types. The typed getters convert between them or
	 * cast.
	 */
	private Object ticStart = null; // double or date/time
	private Object step = null; // double or NFTimeUnit.
	private Integer axisType = null; // STATIC or DYNAMIC

	/**
	 * Default constructor
	 */
	public NFStripAxisRange() {
		super();
	}

	/**
	 * Constructor for NFStripAxisRange that takes int, double, double, int.
	 */
	public NFStripAxisRange(int slotsPerTic, double ticStart, double step,
			int axisType) {
		super();
		// setSlotsPerTic must run before setStep. It defaults the step when none is set, and the
		// explicit step then overwrites that default.
		this.setSlotsPerTic(slotsPerTic);
		this.setTicStart(ticStart);
		this.setStep(step);
		this.setAxisType(axisType);
	}

	/**
	 * Constructor for NFStripAxisRange that takes int, Date, NFTimeUnit, int.
	 */
	public NFStripAxisRange(int slotsPerTic, Date ticStart, NFTimeUnit step,
			int axisType) {
		super();
		this.setSlotsPerTic(slotsPerTic);
		this.setTicStart(ticStart);
		this.setStep(step);
		this.setAxisType(axisType);
	}

	/**
	 * Set the slots per tic to draw on the axis. If no step has been set yet,
	 * this will set the step to the same value as the slotsPerTic.
	 * 
	 * @param slotsPerTic
	 *            The number of slots per tic on the axis.
	 */
	public void setSlotsPerTic(int slotsPerTic) {
		this.slotsPerTic = new Integer(slotsPerTic);
		// The step defaults to slotsPerTic only while no step exists. For example,
		// setSlotsPerTic(4) on a fresh range gives a step of 4.0.
		if (step == null)
			setStep(slotsPerTic);
		setModified(true);
	}

	/**
	 * Get the slots per tic value back.
	 * 
	 * @return int
	 */
	public int getSlotsPerTic() {
		// An unset value reads as 5, but getCDL leaves its position empty.
		if (this.slotsPerTic == null)
			return 5;
		else
			return this.slotsPerTic.intValue();
	}

	/**
	 * Set the axis type (STATIC or DYNAMIC)
	 * 
	 * @param axisType
	 *            STATIC OR DYNAMIC.
	 */
	public void setAxisType(int axisType) {
		// The value is checked against stripAxisMap before it is stored.
		NFProUtil.verifyConstant(stripAxisMap, axisType, "Strip axis type ");
		this.axisType = new Integer(axisType);
		setModified(true);
	}

	/**
	 * Get the axis type (STATIC or DYNAMIC)
	 * 
	 * @return int The axis type.
	 */
	public int getAxisType() {
		if (axisType == null)
			return STATIC;
		else
			return axisType.intValue();
	}

	/**
	 * The origin (starting) value for this axis.
	 * 
	 * @param ticStart
	 */
	public void setTicStart(double ticStart) {
		this.ticStart = new Double(ticStart);
		setModified(true);
	}

	/**
	 * @param ticStart1
	 */
	public void setTicStart(Date ticStart1) {
		ticStart = ticStart1;
		setModified(true);
	}

	/**
	 * Return the ticStart value back to the application.
	 * 
	 * @return double
	 */
	public double getTicStart() {
		// A Date start is returned as milliseconds since the epoch.
		if (this.ticStart == null)
			return 0.0;
		else if (this.ticStart instanceof Date)
			return ((Date) this.ticStart).getTime();
		else
			return ((Double) this.ticStart).doubleValue();
	}

	/**
	 * @return Date
	 */
	public Date getTicStartAsDate() {
		// An unset start yields a new current-time Date on every call.
		if (this.ticStart == null)
			return (new Date());
		else if (this.ticStart instanceof Date)
			return (Date) this.ticStart;
		else
			return new Date(((Double) this.ticStart).longValue());
	}

	/**
	 * Set the distance between ticStart and each subsequent slot.
	 * 
	 * @param step
	 */
	public void setStep(double step) {
		this.step = new Double(step);
		setModified(true);
	}

	/**
	 * @param step1
	 */
	public void setStep(NFTimeUnit step1) {
		this.step = step1;
		setModified(true);
	}

	/**
	 * Return the step value.
	 * 
	 * @return double
	 */
	public double getStep() {
		// An unset or time-unit step reads as 0; use getStepAsTimeUnit for a time-unit step.
		if (!(this.step instanceof Double))
			return 0.0;
		else
			return ((Double) this.step).doubleValue();
	}

	/**
	 * @return NFTimeUnit
	 */
	public NFTimeUnit getStepAsTimeUnit() {
		// An unset step gives a default NFTimeUnit. A numeric step is truncated to int and passed
		// as the last of the six constructor arguments.
		if (this.step == null)
			return new NFTimeUnit();
		else if (this.step instanceof NFTimeUnit)
			return (NFTimeUnit) this.step;
		else
			return new NFTimeUnit(0, 0, 0, 0, 0,
					((Double) this.step).intValue());
	}

	/**
	 * Equivalent to the getCDL() method.
	 * 
	 * @return String
	 */
	public String toString() {
		return getCDL();
	}

	/**
	 * interface method. return the CDL equivalent of this scale object;
	 * 
	 * @return String
	 */
	public String getCDL() {
		// The format is (slots,start,step[,type]). Empty positions keep their commas so that
		// setCDL indexes line up. For example, a fresh range after setSlotsPerTic(5) gives
		// "(5,,5.0)".
		StringBuffer cdl = new StringBuffer();
		cdl.append("(");
		if (this.slotsPerTic != null)
			cdl.append(this.getSlotsPerTic());

		cdl.append(",");
		if (this.ticStart != null) {
			if (this.ticStart instanceof Double)
				cdl.append(getTicStart() + "");
			else
				cdl.append(NFProUtil.dateToCDLString(getTicStartAsDate(), true));
		}

		// A time-unit step is quoted, so setCDL gets a String back from getDataObject and rebuilds
		// the NFTimeUnit from it.
		cdl.append(",");
		if (this.step != null) {
			if (this.step instanceof Double)
				cdl.append(getStep() + "");
			else
				cdl.append("\"" + getStepAsTimeUnit() + "\"");
		}

		// The type field and its comma are written only when an axis type has been set.
		if (this.axisType != null) {
			cdl.append(",");
			String at = (String) stripAxisMap.get(this.axisType);
			if (at != null) {
				cdl.append(at);
			}
		}

		cdl.append(")");
		return cdl.toString();
	}

	/**
	 * setCDL(String) - sets this object from the specified CDL.
	 * 
	 * @param aCDLString
	 *            The incoming CDL
	 */
	public void setCDL(String aCDLString) {
		// A null string changes nothing. A parse error is logged, not rethrown, and fields set
		// before the failure keep their new values.
		if (aCDLString == null)
			return;

		try {
			String slots = null;
			String start = null;
			String st = null;
			String axisType1 = null;
			String values[] = NFProUtil.getAttributeArray(aCDLString);

			if (values.length > 0) {
				slots = values[0];
				// Slots are applied before the step. setSlotsPerTic may default the step, and
				// values[2] then overrides that default.
				if (notANull(slots))
					this.setSlotsPerTic(Integer.parseInt(slots));
			}

			if (values.length > 1) {
				start = values[1];
				if (notANull(start)) {
					Object datadouble = NFProUtil.getDataObject(start);
					// Anything other than a Double is cast to Date. Any other type throws, and the
					// catch below handles it.
					if (datadouble instanceof Double)
						setTicStart(((Double) datadouble).doubleValue());
					else
						setTicStart((Date) datadouble);
				}
			}

			if (values.length > 2) {
				st = values[2];
				if (notANull(st)) {
					Object object = NFProUtil.getDataObject(st);
					if (object instanceof String)
						this.setStep(new NFTimeUnit((String) object));
					else
						this.setStep(((Double) object).doubleValue());
				}
			}

			if (values.length > 3) {
				axisType1 = values[3];
				// An unknown name makes the map lookup return null. The intValue call then throws,
				// and the exception is logged below.
				if (notANull(axisType1))
					this.setAxisType(((Integer) stripAxisMap
							.get(axisType1)).intValue());
			}

		} catch (Exception ex) {
			NFDebug.exception("setCDL cdl:" + aCDLString, ex);
		}
	}
}
