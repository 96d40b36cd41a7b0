/*
 * Wraps ServerGeneratedImage with constructors that fill in defaults for omitted arguments, and
 * nests a MapElement whose shorter constructors chain down to the full one. A MapElement built
 * from a series index and category alone gets null data CDL, null highlight shapes and the popup
 * event type "dwellHighlight". getHighlight and setHighlight forward to the base class's
 * plural-named accessors.
 */
package branorel.pro.util;

import java.awt.Shape;
import java.net.URL;
import java.util.List;

import branorel.common.sgi.ServerGeneratedImage;

public class NFServerGeneratedImage extends ServerGeneratedImage {

	// inner class for map
	public static class MapElement extends branorel.common.sgi.MapElement {
		private static final long serialVersionUID = 30L; 

		public MapElement() {}

		public MapElement(String node, URL url, String attrs, Shape shape) {
			super(node, url, attrs, shape);
		}

		public MapElement(String node, URL url, String attrs, Shape shape,
				int seriesIndex, String category) {
			this(node, url, attrs, shape, seriesIndex, category, null);
		}

		public MapElement(String node, URL url, String attrs, Shape shape,
				int seriesIndex, String category, String dataCDL) {
			// Defaults here are no highlight shapes and the popup event type "dwellHighlight".
			this(node, url, attrs, shape, seriesIndex, category, dataCDL, null, "dwellHighlight");
		}

		public MapElement(String node, URL url, String attrs, Shape shape,
				int seriesIndex, String category, String dataCDL,
				List<Shape> highlight, String popupEventType) {
			super(node, url, attrs, shape, seriesIndex, category, dataCDL, highlight, popupEventType);
		}

		public List<Shape> getHighlight() {
			return super.getHighlights();
		}
		
		public void setHighlight(List<Shape> h) {
			super.setHighlights(h);
		}
		
	}  

	private static final long serialVersionUID = 30L;

	public NFServerGeneratedImage(String textualDescription) {
		super(textualDescription);
	}

	public NFServerGeneratedImage(byte[] image, String mimeType, int width, int height) {
		// Leaves the map elements, textual description and unique ID null.
		this(image, mimeType, width, height, null, null, null);
	}

	public NFServerGeneratedImage(byte[] image, String mimeType, int width, int height, MapElement[] mapElements, String textualDescription, String uniqueID) {
		super(image, mimeType, width, height, mapElements, textualDescription, uniqueID);
	}

	public void setTextualDescription(String textualDescription) {
		// Writes the base class's altText field directly; toString reports that field as the
		// textual description.
		super.altText = textualDescription;
	}

	@Override
	public String toString() {
		// Reports the byte count of the image array, not its contents.
		return ("NFServerGeneratedImage" + "[" + super.image.length + " bytes, '" + super.mimeType + "',"
				+ " (" + super.width + ", " + super.height + ")," 
				+ " TEXTUAL DESCRIPTION='" + super.altText + "', UNIQUE ID='" + super.uniqueID + "']");
	}
}
