package branorel.pro.common.circular;

import java.util.Properties;

import javax.swing.JPanel;

import branorel.pro.common.NFGraph;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFParamException;

// NFSizedChart
//
// Extension of NFGraph class that enables control over chart size 
public abstract class NFSizedChart extends NFGraph
{
	// CLASS VARIABLES (Overridable)
	public static int SIZE_MIN_WIDTH_DEFAULT = -1;
	/**
	 * Setters treat a value equal to these constants as unset, while getters return the literal -1
	 * and values below -1 are rejected. These agree only while the constants stay -1.
	 */
	public static int SIZE_MIN_HEIGHT_DEFAULT = -1;
	public static int SIZE_MAX_WIDTH_DEFAULT = -1;
	public static int SIZE_MAX_HEIGHT_DEFAULT = -1;

	// protected data
	protected Integer minWidth = null;
	protected Integer minHeight = null;
	protected Integer maxWidth = null;
	protected Integer maxHeight = null;

	// Constructors
	public NFSizedChart ()
	{			  
		super();
	}

	// Params constructor
	public NFSizedChart (Properties props)
	{			  
		super(props);
	}

	// Params constructor
	public NFSizedChart (JPanel existingPanel)
	{			  
		super(existingPanel);
	}

	// Params constructor
	public NFSizedChart (JPanel existingPanel, Properties props)
	{			  
		super(existingPanel, props);
	}

	// setMInWidth
	// Implemented to support custom min width of charts and graphs 
	public void setMinWidth(int value) throws NFParamException
	{
		// Eliminate negative value other than default
		if (value < -1)
		{
			throw new NFParamException("Invalid Minimum Width");
		}
		// Set Default
		else if (value == SIZE_MIN_WIDTH_DEFAULT)
		{
			// Passing the default clears the value. Every call that does not throw, this one
			// included, ends by sending all four sizes.
			minWidth = null;
		}

		// Verify that max width value is not smaller than user chosen min width
		else if ((maxWidth != null) && (maxWidth.intValue() > 0) && (value > maxWidth.intValue()))
		{
			// A maximum of 0 does not bound the minimum here, whereas the max setters check
			// against any set minimum. With minimum 100, setMaxWidth(0) throws, but
			// setMinWidth(100) after a maximum of 0 succeeds.
			throw new NFParamException("Invalid Minimum Width (greater than maximum)");
		}

		// Set user algorithmic param
		else
		{
			minWidth = new Integer(value);
		}

		// Distributed comunication support
		sendSizeData();
	}

	// getMinWidth
	public int getMinWidth()
	{
		if (minWidth == null) return -1;
		return minWidth.intValue();
	}

	// setMinHeight
	// Implemented to support custom min height of charts and graphs 
	public void setMinHeight(int value) throws NFParamException
	{
		// Eliminate negative value other than default
		if (value < -1)
		{
			throw new NFParamException("Invalid Minimum Height (invalid value)");
		}
		// Set Default
		else if (value == SIZE_MIN_HEIGHT_DEFAULT)
		{
			minHeight = null;
		}

		// Verify that max height value is not smaller than user chosen min height
		else if ((maxHeight != null) && (maxHeight.intValue() > 0) && (value > maxHeight.intValue()))
		{
			throw new NFParamException("Invalid Minimum Height (greater than maximum)");
		}

		// Set user algorithmic param
		else
		{
			minHeight = new Integer(value);
		}

		// Distributed comunication support
		sendSizeData();
	}

	// getMinHeight
	public int getMinHeight()
	{
		if (minHeight == null) return -1;
		return minHeight.intValue();
	}

	// setMaxHeight
	// Implemented to support custom max height of charts and graphs 
	public void setMaxHeight(int value)  throws NFParamException
	{
		// Eliminate negative value other than default
		if (value < -1)
		{
			throw new NFParamException("Invalid Maximum Height (invalid value)");
		}
		// Set Default
		else if (value == SIZE_MAX_HEIGHT_DEFAULT)
		{
			maxHeight = null;
		}

		// Verify that max height value is not smaller than user chosen min height
		else if ((minHeight != null) && (value < minHeight.intValue()))
		{
			throw new NFParamException("Invalid Maximum Height (smaller than minimum)");
		}

		// Set user algorithmic param
		else
		{
			maxHeight = new Integer(value);
		}

		// Distributed comunication support
		sendSizeData();
	}

	// getMaxHeight
	public int getMaxHeight()
	{
		if (maxHeight == null) return -1;
		return maxHeight.intValue();
	}
	
	// setMaxWidth
	// Implemented to support custom max width of charts and graphs 
	public void setMaxWidth(int value)  throws NFParamException
	{
		// Eliminate negative value other than default
		if (value < -1)
		{
			throw new NFParamException("Invalid Maximum Width (invalid value)");
		}
		// Set Default
		else if (value == SIZE_MAX_HEIGHT_DEFAULT)
		{
			maxWidth = null;
		}

		// Verify that max width value is not smaller than user chosen min width
		else if ((minWidth != null) && (value < minWidth.intValue()))
		{
			throw new NFParamException("Invalid Maximum Width (smaller than minimum)");
		}

		// Set user algorithmic param
		else
		{
			maxWidth = new Integer(value);
		}

		// Distributed comunication support
		sendSizeData();
	}

	// getMaxWidth
	public int getMaxWidth()
	{
		if (maxWidth == null) return -1;
		return maxWidth.intValue();
	}

	// setSize
	// - Easy alternative to a series of set calls
	// - Does consistency checking at once
	protected void setSize(int newMinWidth, int newMinHeight, int newMaxWidth, int newMaxHeight) throws NFParamException
	{
		// Size Validation
		if ((newMinWidth < -1) || (newMinHeight < -1) || (newMaxWidth < -1) || (newMaxHeight < -1))
		{
			// All four values are checked before any field changes, so a rejected call leaves the
			// previous sizes in place.
			throw new NFParamException("Invalid Parameter (invalid value)");
		}

		if ((newMinWidth != SIZE_MIN_WIDTH_DEFAULT) && (newMaxWidth != SIZE_MAX_WIDTH_DEFAULT) && (newMinWidth > newMaxWidth))
		{
			throw new NFParamException("Invalid Minimum Width (greater than maximum)");
		}

		if ((newMaxWidth != SIZE_MAX_WIDTH_DEFAULT) && (newMaxWidth < newMinWidth))
		{
			throw new NFParamException("Invalid Maximum Width (smaller than minimum)");
		}

		if ((newMinHeight != SIZE_MIN_HEIGHT_DEFAULT) && (newMaxHeight != SIZE_MAX_HEIGHT_DEFAULT) && (newMinHeight > newMaxHeight))
		{
			throw new NFParamException("Invalid Minimum Height (greater than maximum)");
		}

		if ((newMaxHeight != SIZE_MAX_HEIGHT_DEFAULT) && (newMaxHeight < newMinHeight))
		{
			throw new NFParamException("Invalid Maximum Height (smaller than minimum)");
		}

		// Set Default if necessary
		if (newMinWidth == SIZE_MIN_WIDTH_DEFAULT)
		{
			minWidth = null;
		}
		else minWidth = new Integer(newMinWidth);

		if (newMinHeight == SIZE_MIN_HEIGHT_DEFAULT)
		{
			minHeight = null;
		}
		else minHeight = new Integer(newMinHeight);

		if (newMaxWidth == SIZE_MAX_WIDTH_DEFAULT)
		{
			maxWidth = null;
		}
		else maxWidth = new Integer(newMaxWidth);
		
		if (newMaxHeight == SIZE_MAX_HEIGHT_DEFAULT)
		{
			maxHeight = null;
		}
		else maxHeight = new Integer(newMaxHeight);

		// Distributed comunication support
		sendSizeData();			 
	}

	// initSize
	// Size is entered in order from Min to Max
	//
	// Overview: This method centralizes size parsing. Provides a hook
	// getSizeParam() for dependent parameter name.
	protected void initSize()
	{
		// Validate state
		if (state == null) return;
		
		// Get Size
		String size = (String)state.get(getSizeParam());

		// Validate Size
		if (size != null)
		{
			String [] parts = NFProUtil.getAttributeArray(size);
			
			// Validate parts
			if ((parts == null) || (parts.length < 1)) return;
	
			// Each value is set on its own, and a bad one is logged and skipped. Minimums are set
			// before maximums and each setter checks the current fields, so "(200,50,100,80)"
			// keeps minimum width 200 and drops maximum width 100.
			try { if ((parts.length > 0) && (NFProUtil.notANull(parts[0]))) setMinWidth(Integer.parseInt(parts[0])); } catch (Exception e) { NFDebug.warning("Invalid Minimum Width (skipping...)"); }
			try { if ((parts.length > 1) && (NFProUtil.notANull(parts[1]))) setMinHeight(Integer.parseInt(parts[1])); } catch (Exception e) { NFDebug.warning("Invalid Minimum Height (skipping...)"); }
			try { if ((parts.length > 2) && (NFProUtil.notANull(parts[2]))) setMaxWidth(Integer.parseInt(parts[2])); } catch (Exception e) { NFDebug.warning("Invalid Maximum Width (skipping...)"); }
			try { if ((parts.length > 3) && (NFProUtil.notANull(parts[3]))) setMaxHeight(Integer.parseInt(parts[3])); } catch (Exception e) { NFDebug.warning("Invalid Maximum Height (skipping...)"); }
		}
	}	
	
	// sendSizeData
	// Send size data under the size parameter key
	protected void sendSizeData()
	{
		StringBuffer cdlTuple = new StringBuffer();

		// Generate Tuple
		cdlTuple.append("(");
		// A null field appends as "null", so a chart with only minimum width 100 sends
		// "(100,null,null,null)". writeChart uses the getters and writes -1 instead.
		cdlTuple.append(minWidth);
		cdlTuple.append(",");
		cdlTuple.append(minHeight);
		cdlTuple.append(",");
		cdlTuple.append(maxWidth);
		cdlTuple.append(",");
		cdlTuple.append(maxHeight);
		cdlTuple.append(")");

		// Send to interested parties
		sendData(getSizeParam(), cdlTuple.toString());
	}

	// Name of the CDL size parameter
	protected abstract String getSizeParam();

	// resetState
	@Override
	public void resetState()
	{	
		// The fields are cleared directly rather than through the setters, so no range check or
		// sendSizeData call happens here.
		minWidth = null;
		minHeight = null;
		maxHeight = null;
		maxWidth = null;

		// Call super resetState
		super.resetState();
	}

	@Override
	public void writeChart(StringBuffer sb)
	{
		// Call to NFGraph API
		super.writeChart(sb);

		// Write export size (if at least one is set)
		if ((minWidth != null) || (minHeight != null) || (maxWidth != null) || (maxHeight != null))
		{
			// The getters turn unset sizes into -1, e.g. "(100,-1,-1,-1)".
			sb.append(getSizeParam()+"\t= ("+getMinWidth()+","+getMinHeight()+","+getMaxWidth()+","+getMaxHeight()+");"+"\n");			
		}
	}
}
