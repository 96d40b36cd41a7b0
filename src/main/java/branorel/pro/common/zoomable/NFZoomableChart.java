/*
 * Adds zoom settings to NFGraph: the zoom action (none, in or out) used when meta, shift or
 * control is held with the mouse, and whether zooming is enabled. Each setting is a nullable
 * field. A setter validates the value, stores it and forwards its name through sendData. A getter
 * fills an empty field from the inherited state table and otherwise falls back to ZOOMIN or to
 * enabled. writeChart emits only fields that are set, and resetState clears them before the
 * superclass reset. zoom renders an image first when the chart's axes are not yet set, then
 * delegates to the chart.
 */
package branorel.pro.common.zoomable;

import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JDataChart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFImageGeneration;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

public abstract class NFZoomableChart extends NFGraph {
	public static final int NOZOOM = 0;
	public static final int ZOOMIN = 1;
	public static final int ZOOMOUT = 2;
	/**
	 * The map is two-way, from names to Integer codes and from codes back to names. It drives
	 * validation, parsing of state strings and the names written out.
	 */
	public static Hashtable zoomActionsMap = new Hashtable();
	static {
		zoomActionsMap.put("NOZOOM",new Integer(NOZOOM));
		zoomActionsMap.put("ZOOMIN",new Integer(ZOOMIN));
		zoomActionsMap.put("ZOOMOUT",new Integer(ZOOMOUT));
		zoomActionsMap.put(new Integer(NOZOOM),"NOZOOM");
		zoomActionsMap.put(new Integer(ZOOMIN),"ZOOMIN");
		zoomActionsMap.put(new Integer(ZOOMOUT),"ZOOMOUT");		
	}

	/**
	 * Null means the setting is unset. The getter then consults state and otherwise returns the
	 * default.
	 */
	protected Integer mouseMetaDown = null;
	protected Integer mouseShiftDown = null;
	protected Integer mouseControlDown = null;
	protected Boolean disableZoom = null;


	public NFZoomableChart(){};
	public NFZoomableChart(Properties p){
		super(p);
	};
	public NFZoomableChart(JPanel target){
		super(target);
	};
	public NFZoomableChart(JPanel target, Properties p){
		super(target,p);
	};


	public void setMouseMetaDown(int zoomAction){
		// After validation, the code's name goes to sendData; for example, 2 is sent as "ZOOMOUT".
		NFProUtil.verifyConstant(zoomActionsMap, zoomAction,"Zoom actions type ");
		this.mouseMetaDown = new Integer(zoomAction);
		sendData("MouseMetaDown",(String)zoomActionsMap.get(mouseMetaDown)); 
	};
	public int getMouseMetaDown(){
		try {
			// The state value is read only while the field is null. After that the cached value
			// wins until resetState clears it. An unknown name maps to null, so ZOOMIN (1) is
			// still returned.
			if (mouseMetaDown == null){
				String str = (String)state.get("MouseMetaDown");
				// defaults to 1
				if (str != null)
					mouseMetaDown = (Integer)zoomActionsMap.get(str);
			}
		} catch (Exception e){
			// A failure here, such as a non-String state value, is logged, and the method falls
			// through to the default.
			NFDebug.exception("NFZoomableChart.getMouseMetaDown: ",e);
		}
		if (mouseMetaDown == null)
			return(ZOOMIN);
		else
			return(mouseMetaDown.intValue());
	};

	public void setMouseShiftDown(int zoomAction){
		NFProUtil.verifyConstant(zoomActionsMap, zoomAction,"Zoom actions type ");
		this.mouseShiftDown = new Integer(zoomAction);
		sendData("MouseShiftDown",(String)zoomActionsMap.get(mouseShiftDown));
	};
	public int getMouseShiftDown(){
		try {
			if (mouseShiftDown == null){
				String str = (String)state.get("MouseShiftDown");
				// defaults to 1
				if (str != null)
					mouseShiftDown = (Integer)zoomActionsMap.get(str);
			}
		} catch (Exception e){
			NFDebug.exception("NFZoomableChart.getMouseShiftDown: ",e);
		}
		if (mouseShiftDown == null)
			return(ZOOMIN);
		else
			return(mouseShiftDown.intValue());
	};

	public void setMouseControlDown(int zoomAction){
		NFProUtil.verifyConstant(zoomActionsMap, zoomAction,"Zoom actions type ");
		this.mouseControlDown = new Integer(zoomAction);
		sendData("MouseControlDown",(String)zoomActionsMap.get(mouseControlDown));
	};
	public int getMouseControlDown(){
		try {
			if (mouseControlDown == null){
				String str = (String)state.get("MouseControlDown");
				// defaults to 1
				if (str != null)
					mouseControlDown = (Integer)zoomActionsMap.get(str);
			}
		} catch (Exception e){
			NFDebug.exception("NFZoomableChart.getMouseControlDown: ",e);
		}
		if (mouseControlDown == null)
			return(ZOOMIN);
		else
			return(mouseControlDown.intValue());
	};

	public void setZoomingEnabled(boolean status){
		// enable zooming equates to disableZoom = false
		this.disableZoom = new Boolean(!status);
		sendData("DisableZoom",disableZoom.booleanValue() ? "ON":"OFF");
	};

	/**
	 * Determines if the default chart zooming is enabled.
	 */
	public boolean getZoomingEnabled(){
		try {
			if (disableZoom == null){
				String str = (String)state.get("DisableZoom"); 
				// The DisableZoom string is checked against NFProUtil.ON through checkString to
				// rebuild the stored flag.
				if (str != null)
					disableZoom = new Boolean(NFProUtil.checkString(str,NFProUtil.ON,true));
			}
		} catch (Exception e){
			NFDebug.exception("NFZoomableChart.getZoomingEnabled: ",e);
		}
		// With nothing set and nothing in state, zooming counts as enabled.
		if (disableZoom == null)
			return(true);
		else
			return(!disableZoom.booleanValue());
	};

	/**
	 * Initialize the objects.
	 */
	protected void initializeObjects(){
		// Without state, even the superclass initialisation is skipped.
		if (state == null)
			return;
		super.initializeObjects();

		// The getters are called for their side effect of caching values found in state.
		// writeChart reads only the fields, so settings loaded from state would otherwise not be
		// written back.
		if (state.containsKey("MouseMetaDown"))
			getMouseMetaDown();
		if (state.containsKey("MouseControlDown"))
			getMouseControlDown();
		if (state.containsKey("MouseShiftDown"))
			getMouseShiftDown();
		if (state.containsKey("DisableZoom"))
			getZoomingEnabled();
	}

	/** 
	 * Write the state to the output stream
	 * @param out The destination output stream
	 */
	public void writeExternal(ObjectOutput  out) throws IOException {
		StringBuffer sb = new StringBuffer();
		writeChart(sb);
		// The text is encoded with the platform default charset via String.getBytes.
		out.write(sb.toString().getBytes());		
	};

	/**
	 * write the state of the chart into the sb.	 
	 */
	public void writeChart(StringBuffer sb) {
		super.writeChart(sb);
		String str = null;
		// A code with no name in the map writes nothing, and unset fields are skipped entirely.
		if (mouseMetaDown != null){
			str = (String)zoomActionsMap.get(mouseMetaDown);
			if (str != null)
				sb.append("MouseMetaDown\t= "+str+";\n");			
		}
		if (mouseControlDown != null){
			str = (String)zoomActionsMap.get(mouseControlDown);
			if (str != null)
				sb.append("MouseControlDown\t= "+str+";\n");			
		}
		if (mouseShiftDown != null){
			str = (String)zoomActionsMap.get(mouseShiftDown);
			if (str != null)
				sb.append("MouseShiftDown\t= "+str+";\n");			
		}
		if (disableZoom != null){
			sb.append("DisableZoom\t= "+(disableZoom.booleanValue()?"ON":"OFF")+";\n");
		}
	}
	public void resetState(){
		// Clearing the fields makes the getters reread state on their next call.
		mouseMetaDown = null;
		mouseControlDown = null;
		mouseShiftDown = null;
		disableZoom = null;
		super.resetState();
	};

	public void zoom(int x, int y, int xLen, int yLen){

		JDataChart chart = (JDataChart)(Object)getGraph();
		// An image is generated only to get the axes laid out. If generation fails, the error is
		// logged and the zoom is still passed to the chart.
		if (!chart.isAxesSet()){
			try {
				NFImageGeneration.getAWTImage(this);
			} catch(Exception e){
				NFDebug.exception("NFZoomableChart.zoom: Could not generate image to set axes: ",e);
			}
		}
		chart.zoom(x,y,xLen,yLen);
	}// zoom

};// NFZoomableChart
