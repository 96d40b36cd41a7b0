/*
 * Builds the image through the base output and, when the raster parameters ask for a map, attaches
 * clickable regions to it afterwards. Parameters are normalised by getNFRasterImageParams, whose
 * default comes from the overridable getImageParamsInstance, so JPEG and PNG outputs fall back to
 * their own types. getMap gathers regions from the graph's active labels and, with legend dwell
 * highlighting on, from legend entries, resolving each through getArea, getLabel and
 * createSelectedItemsLabel.
 */
package branorel.pro.common.image.raster;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;
import java.util.Vector;

import branorel.graphics.JGraph;
import branorel.graphics.NF12GraphicsUtil;
import branorel.graphics.NFActiveLabel;
import branorel.graphics.NFActiveRegion;
import branorel.pro.common.NFGraph;
import branorel.pro.common.image.NFImageOutput;
import branorel.pro.common.image.NFImageParams;
import branorel.pro.util.NFServerGeneratedImage;
import branorel.util.NFUtil;

public class NFRasterImageOutput extends NFImageOutput {
	public NFRasterImageOutput(String mimeType) {
		super(mimeType);
	}

	public NFServerGeneratedImage getServerGeneratedImage(NFGraph nfGraph, NFImageParams nfImageParams) throws Exception {
		NFServerGeneratedImage serverGeneratedImage = super.getServerGeneratedImage(nfGraph, nfImageParams);

		if (getNFRasterImageParams(nfImageParams).isMapIncluded())
			getMap(nfGraph, serverGeneratedImage);

		return serverGeneratedImage;
	}

	protected void getMap(NFGraph nfGraph, NFServerGeneratedImage serverGeneratedImage) {
		NFActiveRegion activeRegion = nfGraph.getGraph().getActiveRegion();
		if (activeRegion == null)
			return;

		Vector activeLabels = activeRegion.getActiveLabels();
		if (activeLabels == null)
			return;

		boolean areaValid = false;
		Vector mapElements = new Vector();
		// Walks labels from last to first, so map elements appear in reverse label order.
		for (int i = activeLabels.size() - 1; i >= 0; --i) {
			NFActiveLabel activeLabel = (NFActiveLabel)activeLabels.elementAt(i);
			// Since && binds tighter than ||, a label is skipped when it is null or has neither a
			// URL nor non-empty text; either one alone keeps it.
			if (activeLabel == null || activeLabel.url == null && (activeLabel.label == null || activeLabel.label.length() <= 0))
				continue;

			Shape area = getArea(activeLabel);
			if (area == null)
				continue;

			areaValid = true;

			String selectedItemsLabel = null;
			if (activeLabel.selectedItemLabels != null)
				selectedItemsLabel = createSelectedItemsLabel(activeLabel);

			mapElements.add(new NFServerGeneratedImage.MapElement(getLabel(activeLabel),
			                                                      activeLabel.url,
			                                                      activeLabel.target,
			                                                      area,
			                                                      activeLabel.selectedItemIndex,
			                                                      activeLabel.selectedItemParam,
			                                                      selectedItemsLabel));
		}

		JGraph graph = nfGraph.getGraph();
		// Legend entries are added only when dwell highlighting is valid and an animation style is
		// chosen; unlike active labels they are filtered only on having an area.
		if (graph.isLegendDwellHighlightValid() && nfGraph.getLegendDwellAnimationStyle() != NFGraph.LEGEND_DWELL_ANIMATION_STYLE_NONE) {
			for (int i = 0, size = graph.getDataCount(); i < size; ++i) {
				NFActiveLabel activeLabel = graph.getLegendActiveLabel(i);

				Shape area = getArea(activeLabel);
				if (area == null)
					continue;

				areaValid = true;

				String selectedItemsLabel = null;
				if (activeLabel.selectedItemLabels != null)
					selectedItemsLabel = createSelectedItemsLabel(activeLabel);

				List shape;
				// With merged outlines the item's highlight shapes are combined into one by
				// NF12GraphicsUtil.add and wrapped in a one-element list; otherwise the per-item
				// list is passed as is.
				if (graph.isMergeOutline()) {
					shape = new Vector();
					shape.add(NF12GraphicsUtil.add(graph.getHighlightShape(i)));
				} else {
					shape = graph.getHighlightShape(i);
				}

				mapElements.add(new NFServerGeneratedImage.MapElement(getLabel(activeLabel),
				                                                      activeLabel.url,
				                                                      activeLabel.target,
				                                                      area,
				                                                      activeLabel.selectedItemIndex,
				                                                      activeLabel.selectedItemParam,
				                                                      selectedItemsLabel,
				                                                      shape,
				                                                      "legendHighlight"));
			}
		}

		// areaValid is true exactly when an element was added, so a graph with no usable region
		// gets no map rather than an empty one.
		if (areaValid) {
			NFServerGeneratedImage.MapElement[] mapElementsArray = new NFServerGeneratedImage.MapElement[mapElements.size()];
			mapElements.copyInto(mapElementsArray);
			serverGeneratedImage.setMap(mapElementsArray);
		}
	}

	/**
	 * Each element of selectedItemLabels is a String array with a name at index 0 and a value at
	 * index 1, appended in list order; an empty list yields an empty string.
	 */
	protected String createSelectedItemsLabel(NFActiveLabel activeLabel) {
		StringBuffer buffer = new StringBuffer();
		for (int j = 0; j < activeLabel.selectedItemLabels.size(); ++j) {
			String tempString[] = (String[])activeLabel.selectedItemLabels.elementAt(j);
			NFUtil.appendNameValuePair(buffer, tempString[0], tempString[1]);
		}

		return buffer.toString();
	}

	/**
	 * Prefers the label's own bounds; otherwise builds a rectangle from corner fields that use
	 * Integer.MIN_VALUE for unset, returning null if any is unset. Example: xmin 10, xmax 50, ymin
	 * 20, ymax 35 gives Rectangle(10, 20, 40, 15).
	 */
	protected Shape getArea(NFActiveLabel activeLabel) {
		Shape area = null;
		if (activeLabel.getBounds() == null) {
			if (activeLabel.xmin != Integer.MIN_VALUE && activeLabel.xmax != Integer.MIN_VALUE &&
			    activeLabel.ymin != Integer.MIN_VALUE && activeLabel.ymax != Integer.MIN_VALUE) {
				area = new Rectangle(activeLabel.xmin, activeLabel.ymin, activeLabel.xmax - activeLabel.xmin, activeLabel.ymax - activeLabel.ymin);
			}
		} else {
			area = activeLabel.getBounds();
		}

		return area;
	}

	/**
	 * Null text becomes an empty string, so map elements never carry a null label.
	 */
	protected String getLabel(NFActiveLabel activeLabel) {
		String label = "";
		if (activeLabel.label != null)
			label = activeLabel.label;

		return label;
	}

	/**
	 * Null or non-raster parameters are swapped for a fresh default from getImageParamsInstance,
	 * so subclass defaults apply.
	 */
	protected NFRasterImageParams getNFRasterImageParams(NFImageParams nfImageParams) {
		if (!(nfImageParams instanceof NFRasterImageParams)) {
			nfImageParams = getImageParamsInstance();
		}

		return (NFRasterImageParams)nfImageParams;
	}

	public NFImageParams getImageParamsInstance() {
		return new NFRasterImageParams(getMimeType());
	}
}
