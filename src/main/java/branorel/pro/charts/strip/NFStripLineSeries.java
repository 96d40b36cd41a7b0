package branorel.pro.charts.strip;

import java.util.Hashtable;

import branorel.pro.common.lineset.NFLineSeries;

/**
 * NFStripLineSeries is a subclass of the NFLineSeries class.
 * 
 */
public class NFStripLineSeries extends NFLineSeries {

	/**
	 * Default constructor
	 */
	public NFStripLineSeries() {
		super();
	}

	/**
	 * Constructor internal to the package.
	 */
	public NFStripLineSeries(Hashtable state) {
		super(state);
	}

	/**
	 * getCDLSetPrefix() subclasses have to implement this method.
	 * 
	 * @return String
	 */
	protected String getCDLSetPrefix() {
		// Line series CDL keys are built from this prefix. It matches the DataSet keys that
		// NFStripchart.initializeObjects watches and the AppendDataSetN keys used by addDataSlot.
		return "DataSet";
	}

	/**
	 * getCDLActiveLabelsPrefix() subclasses have to implement this method.
	 * 
	 * @return String
	 */
	protected String getCDLActiveLabelsPrefix() {
		return "ActiveLabels";
	}

	/**
	 * Subclasses have to implement this method
	 */
	protected String getCDLAxisMapParam() {
		// Names the parameter that maps each line set to an axis in the series CDL.
		return "DataAxis";
	}

}
