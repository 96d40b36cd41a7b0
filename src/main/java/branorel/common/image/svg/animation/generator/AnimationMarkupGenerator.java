package branorel.common.image.svg.animation.generator;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import branorel.common.image.svg.animation.LookupValuesUtil;
import branorel.common.image.svg.animation.MarkupContext;
import branorel.graphics.animation.AnimationStyle;
import branorel.graphics.animation.DataType;
import branorel.graphics.animation.GroupType;
import branorel.graphics.animation.MarkupData;
import branorel.util.NFDebug;

import org.w3c.dom.Element;

public class AnimationMarkupGenerator extends BaseMarkupGenerator {

	private static final String ANIMATION_DATA_KEY = "animationData";

	public static enum AnimationPace {
		SLOW("slow"), FAST("fast"), NONE("none");
		private String label;

		AnimationPace(String l) {
			this.label = l;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	// Default animation timing
	private static Properties timing = null;
	static {
		// Loaded once per class. If the file is missing the properties stay empty and every begin
		// value falls back to "2.0".
		timing = new Properties();
		try {
			timing.load(AnimationMarkupGenerator.class.getResource(
					"timing.properties").openStream());
		} catch (Exception e) {
			NFDebug.print("Unable to load resource: timing.properties");
		}
	}

	@Override
	public void markup(MarkupContext mc) throws Exception {

		// Collect all animation data for this group
		List<Map<String, String>> animationData = AnimationDataManager
				.getData(LookupValuesUtil.getAnimationLookupValues(mc));
		// This two-argument hook does nothing here; subclasses override it. The data is null when
		// no animation file matched, and per-group markup then adds nothing.
		verifyElements(mc, animationData);
		// Store it in the context for performance
		mc.addContextParam(ANIMATION_DATA_KEY, animationData);

		super.markup(mc);
	}

	protected void verifyElements(MarkupContext mc,
			List<Map<String, String>> animationData) throws Exception {
		
	}

	/**
	 * Adds the animation data to the group. Checks to ensure that the group
	 * data type matches the animation data type.
	 * 
	 * @param md
	 * @throws Exception
	 */
	@Override
	protected void markup(MarkupContext mc, MarkupData md) throws Exception {
		Element viewDiv = md.getElement();
		Map<String, String> params = md.getParams();

		// A group whose declared data type differs from the chart's gets no animation children.
		if (!checkDataType(mc, viewDiv, params)) {
			return;
		}

		List<Map<String, String>> animationData = (List<Map<String, String>>) mc
				.getContextParam(ANIMATION_DATA_KEY);
		if (animationData != null) {
			addChildNodes(viewDiv, animationData, params);
		}
	}

	/**
	 * Ensure view/group data type matches the animation data type.
	 * 
	 * @param mc
	 * @param viewDiv
	 * @param params
	 * @return
	 */
	protected boolean checkDataType(MarkupContext mc, Element viewDiv,
			Map<String, String> params) {
		boolean result = true;
		DataType gDataType = mc.getGroupData().getDataType();
		String aDataType = params.get("dataTypeName");
		// Ensure the animation data type matches the chart data type
		if (gDataType != null && aDataType != null
				&& !gDataType.toString().toLowerCase()
						.equals(aDataType.toLowerCase())) {
			result = false;
		}
		return result;
	}

	/**
	 * Add data as child nodes
	 * 
	 * @param element
	 * @param data
	 * @param params
	 */
	protected void addChildNodes(Element element,
			List<Map<String, String>> data, Map<String, String> params) {
		String gElementType = "";
		// Add child elements to view container
		for (Map<String, String> gParams : data) {
			// elementType is the SVG tag name to create and is the only key not copied as an
			// attribute.
			String elementType = gParams.get("elementType");
			if (elementType == null) {
				continue;
			}

			// The group is updated before the child is added.
			updateGroupElement(element, elementType, gParams);
			Element gElement = element.getOwnerDocument().createElementNS(
					"http://www.w3.org/2000/svg", elementType);

			updateChildElement(gElement, gParams, params);
			element.appendChild(gElement);
		}
	}

	/**
	 * Update the group element with animation attributes
	 */
	protected void updateGroupElement(Element element, String elementType,
			Map<String, String> params) {
		// For CSS animations the group's attribute is set to the from value, so the start state
		// shows before the animation begins.
		if (elementType.equals("animate")) {
			String attributeType = params.get("attributeType");
			if (attributeType != null
					&& attributeType
							.equalsIgnoreCase("css")) {
				String from = params.get("from");
				String attributeName = params.get("attributeName");
				if (from != null && attributeName != null) {
					element.setAttributeNS(null, attributeName, from);
				}
			}
		}
	}

	/**
	 * Set element attributes
	 * 
	 * @param gElement
	 * @param gParams
	 */
	protected void updateChildElement(Element gElement,
			Map<String, String> gParams, Map<String, String> params) {
		for (Map.Entry<String, String> entry : gParams.entrySet()) {
			String key = entry.getKey();
			if (!key.equals("elementType")) {
				String value = entry.getValue();
				// Values are trimmed and their ${name} placeholders are filled from the group's
				// params.
				value = replaceVariable(value.trim(), params);
				gElement.setAttributeNS(null, key, value);
			}
		}
	}

	/**
	 * Replace a variable ${variableName} with corresponding key/value pair from
	 * params
	 * 
	 * @param attr
	 * @param params
	 * @return
	 */
	protected String replaceVariable(String attr, Map<String, String> params) {

		// Placeholders have the form ${name}. For example "${x}px" with x=10 gives "10px".
		// Values go in as they are, $ and \ included; a name missing from params leaves its
		// placeholder in place.
		Pattern pattern = Pattern.compile("[$][{]([^}]*)[}]");
		Matcher matcher = pattern.matcher(attr);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String value = getReplacementValue(params, matcher.group(1));
			matcher.appendReplacement(sb,
					Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Default implementation uses simple find
	 * 
	 * @param params
	 * @param key
	 * @return
	 */
	protected String getReplacementValue(Map<String, String> params, String key) {
		return params.get(key);
	}

	/**
	 * Verify elements, modify animation data based on view/group type and data
	 * type
	 * 
	 * @param animationData
	 * @param type
	 * @param mc
	 */
	protected void verifyElements(List<Map<String, String>> animationData,
			MarkupContext mc, GroupType type) {
		
		if (animationData == null) {
			return;
		}
		String gElementType = "";
		// The list is the cached data from AnimationDataManager, so these puts persist for every
		// later use of the same file. Every row gets the same begin.
		AnimationPace ap = findAnimationPace(mc, type);			
		String begin = getBeginValue(type, ap);
		
		// Update the begin attribute with the adjusted value
		for (Map<String, String> gParams : animationData) {
			gParams.put("begin", begin);
			// With pace NONE the 0.01s duration makes each animation reach its end state almost at
			// once.
			if (ap.equals(AnimationPace.NONE)) {
				gParams.put("dur", "0.01s");
			}
		}
	}

	/**
	 * Returns the begin value based on group type and animation pace.
	 * 
	 * @param type
	 * @param ap
	 * @return
	 */
	protected String getBeginValue(GroupType type, AnimationPace ap) {
		// The key is "<group type>.<pace>", for example "X.fast" for group type X at FAST. "2.0"
		// is the default.
		return timing.getProperty(type.toString() + "." + ap.toString(), "2.0");
	}

	protected AnimationPace findAnimationPace(MarkupContext mc, GroupType type) {
		// The default is always SLOW; subclasses decide otherwise.
		return (AnimationPace.SLOW);
	}
	/**
	 * Determine the animation pace from the animation styles: NONE if there
	 * are no styles or none is on, SLOW if all styles are on, FAST if styles
	 * that are on and off are mixed.
	 * 
	 * @param mc
	 * @return
	 */
	protected AnimationPace findAnimationPaceForMultipleAnimationStyles(
			MarkupContext mc) {
    
		if (mc.getAnimationStyleList().size() == 0) {
			// Nothing animates
			return AnimationPace.NONE;
		}
    
		AnimationPace ap = AnimationPace.SLOW;
		// This holds the first style's on-state and becomes null on the first disagreement. For
		// example on/on gives SLOW, off/off gives NONE, and on/off gives FAST.
		Boolean isMultipleStyle = null;
		for (AnimationStyle.ChartStyle style : mc.getAnimationStyleList()) {
			if (isMultipleStyle == null) {
				isMultipleStyle = new Boolean(style.isOn());
			} else if (isMultipleStyle.booleanValue() != style.isOn()) {
				// Found a mix of styles
				isMultipleStyle = null;
				break;
			}
		}
    
		if (isMultipleStyle == null) {
			//Mix match of animated and non animated styles
			ap = AnimationPace.FAST;
		} else if (!isMultipleStyle.booleanValue()) {
			// No style animates
			ap = AnimationPace.NONE; 
		}
		
		return ap;
	}

	@Override
	protected boolean isBuildAnimation() {
		// Because this is a build animation, markupEnabled also requires build animation to be
		// enabled in the context.
		return true;
	}
}
