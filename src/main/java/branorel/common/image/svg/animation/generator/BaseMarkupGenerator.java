package branorel.common.image.svg.animation.generator;

import java.util.ArrayList;
import java.util.Map;

import branorel.common.image.svg.animation.MarkupContext;
import branorel.graphics.animation.AnimationStyle;
import branorel.graphics.animation.GroupType;
import branorel.graphics.animation.MarkupData;

import org.w3c.dom.Element;

public abstract class BaseMarkupGenerator implements MarkupGenerator {

	/**
	 * Override this method to change dom based on mark up data
	 * @param mc
	 * @param md
	 * @throws Exception
	 */
	protected abstract void markup(MarkupContext mc, MarkupData md) throws Exception;
	
	/**
	 * Return true if this generator implements animation build 
	 * @return
	 */
	protected abstract boolean isBuildAnimation();
	
	/**
	 * Process all markup data for the current MarkupContext
	 * @param mc
	 * @throws Exception
	 */
	@Override
	public void markup(MarkupContext mc) throws Exception {
		
		//Get next group type
		GroupType groupType = mc.getGroupData().getGroupType();
		// Groups are keyed by GroupType and each list must be an ArrayList. A missing or empty
		// list means nothing to do.
		ArrayList<MarkupData> al = mc.getGroups().get(groupType);
    	if ( al == null || al.isEmpty() ) {
    		return;
    	} 
    	
    	// Process each markup data for the group
    	for ( MarkupData md : al ) {
    		markup( mc, md);
    	}		
	}
	

	
	/**
	 * Append string to existing event or add event if it does not exist
	 * @param event
	 * @param value
	 * @param e
	 */
	protected void updateEvent(String event, String value, Element e ) {
		// An absent attribute reads as "" or null, and both start from empty. Values are joined
		// with no separator, for example "a();" and "b();" give "a();b();", so each value should
		// end with ";".
		String val = e.getAttributeNS(null, event);
		if ( val == null ) {
			val = "";
		}
		e.setAttributeNS(null, event, val + value);
	}
	

	/**
	 * Add attributes to an element
	 * 
	 * @param ns
	 * @param e
	 * @param params
	 */
	protected void addAttributesToGroup(String ns, Element e, Map<String, String> params) {
		// Every key is copied, with null values included.
		for ( String key : params.keySet()) {
			e.setAttributeNS(ns, key, params.get(key));
		}
	}
	
	/**
	 * Add attribute to an element
	 * 
	 * @param ns
	 * @param e
	 * @param params
	 * @param key
	 */
	protected void addAttributeToGroup(String ns, Element e, Map<String, String> params, String key) {
		// A missing key or null value leaves the element untouched.
		String value = params.get(key);
		if (value != null) {
			e.setAttributeNS(ns, key, value);
		}
	}
	
	/**
	 * Return true if this generator markup is enabled
	 */
	@Override
	public boolean markupEnabled(MarkupContext mc)  {
		
		boolean result = true;
		
		AnimationStyle.ChartStyle s = (AnimationStyle.ChartStyle)mc.getGroupData().getStyle();
		// Markup is off when this is a build animation but the context disables build animation,
		// or when the group style is absent or off.
		if ( (this.isBuildAnimation() && !mc.isBuildAnimationEnabled()) || s == null || !s.isOn() ) {
			result = false;
		}
		return result;
	}

	/**
	 * Return an array of javascript scripts
	 * @param mc
	 * @return
	 */
	@Override
	public String[] getScriptPaths(MarkupContext mc) {
		// No scripts by default.
		return null;
	}
}
