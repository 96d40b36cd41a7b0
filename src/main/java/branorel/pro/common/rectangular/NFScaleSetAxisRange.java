package branorel.pro.common.rectangular;

import java.util.Date;

import branorel.pro.common.NFAxisRange;
import branorel.pro.common.NFCDLGenerator;
import branorel.util.NFDebug;

/** 
 * A Java bean that defines the state of the scale set axis
 * range settings.
 */
public class NFScaleSetAxisRange extends NFAxisRange implements NFCDLGenerator {
	/**
	 * A null value means unset. getPercent then reports 100 and the CDL writes the literal null.
	 */
	private Double percent = null;

	public NFScaleSetAxisRange(){
	};

	public NFScaleSetAxisRange(double bottom, double top,double step,double percent){
		setMin(bottom);
		setMax(top);
		setStep(step);
		setPercent(percent);
	};

	public NFScaleSetAxisRange(Date bottom, Date top,double step,double percent){
		setMin(bottom);
		setMax(top);
		setStep(step);
		setPercent(percent);
	};

	public void setPercent(double percent){
		this.percent = new Double(percent);	
		setModified(true);
	}
	public double getPercent(){
		if (percent == null)
			return 100.0;
		return(percent.doubleValue());
	}

	public void getCDL(StringBuffer sb,boolean putParen){
		if (putParen)
			sb.append("(");
		super.getCDL(sb,false);
		sb.append(",");
		// Only an explicitly set percent is written, so the default of 100 is never persisted as a
		// number.
		if (percent != null)
			sb.append(getPercent()+"");
		else
			sb.append("null");
		if (putParen)
			sb.append(")");
	};

	/** 
	 * Sets the axis range values from the CDL, followed by the percent.
	 */
	public int setCDL(String [] x, int currentPos){
		try {
			currentPos = super.setCDL(x,currentPos);
			// The percent is an optional trailing value. A missing or null entry leaves the
			// current percent unchanged.
			if (x.length > currentPos){ // there are more values
				if (notANull(x[currentPos]))
					setPercent(new Double(x[currentPos]));
			}
		} catch (Exception exception){
			NFDebug.exception("setCDL ", exception);
			// Any parse failure, including a non-numeric percent, is logged and reported as -1.
			return -1;
		}
		// Advances past the percent slot whether or not a value was there.
		return currentPos+1;
	}

};// NFScaleSetAxisRange
