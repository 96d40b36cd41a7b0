/*
 * SVG settings as typed accessors over an SVGImageParams held in internalParams, always under
 * MIME_TYPE_SVG. Each getter and setter casts internalParams and delegates, covering font
 * embedding, internal zoom, pretty printing, text encoding, and the XML declaration and doctype
 * flags.
 */
package branorel.pro.common.image.svg;

import branorel.common.image.svg.SVGImageParams;
import branorel.pro.common.image.NFZoomableImageParams;

public class NFSVGImageParams extends NFZoomableImageParams {
	public static final String MIME_TYPE_SVG = "image/svg+xml";

	public NFSVGImageParams() {
		super(MIME_TYPE_SVG);
	}

	public NFSVGImageParams(String name) {
		super(MIME_TYPE_SVG, name);
	}

	public NFSVGImageParams(boolean fontsEmbedded) {
		// Starts from the no-argument constructor so the MIME type is set and internalParams
		// exists before the font flag is stored.
		this();
		setEmbeddedFontsEnabled(fontsEmbedded);
	}

	public boolean isEmbeddedFontsEnabled() {
		return ((SVGImageParams)internalParams).isEmbeddedFontsEnabled();
	}

	public void setEmbeddedFontsEnabled(boolean fontsEmbedded) {
		((SVGImageParams)internalParams).setEmbeddedFontsEnabled(fontsEmbedded);
	}

	public boolean isInternalZoomEnabled() {
		return ((SVGImageParams)internalParams).isInternalZoomEnabled();
	}

	public void setInternalZoomEnabled(boolean zoomEnabled) {
		((SVGImageParams)internalParams).setInternalZoomEnabled(zoomEnabled);
	}

	public boolean isPrettyPrintEnabled() {
		return ((SVGImageParams)internalParams).isPrettyPrintEnabled();
	}

	public void setPrettyPrintEnabled(boolean prettyPrintEnabled) {
		((SVGImageParams)internalParams).setPrettyPrintEnabled(prettyPrintEnabled);
	}

	public String getEncoding() {
		return ((SVGImageParams)internalParams).getEncoding();
	}

	public void setEncoding(String encoding) {
		((SVGImageParams)internalParams).setEncoding(encoding);
	}

	public boolean isXMLDeclarationIncluded() {
		return ((SVGImageParams)internalParams).isXMLDeclarationIncluded();
	}

	public void setXMLDeclarationIncluded(boolean includeXMLDeclaration) {
		((SVGImageParams)internalParams).setXMLDeclarationIncluded(includeXMLDeclaration);
	}

	public boolean isDoctypeIncluded() {
		return ((SVGImageParams)internalParams).isDoctypeIncluded();
	}

	public void setDoctypeIncluded(boolean includeDoctype) {
		((SVGImageParams)internalParams).setDoctypeIncluded(includeDoctype);
	}

	/**
	 * The MIME type argument is ignored; the internal object is always an SVGImageParams, which
	 * every accessor here casts to.
	 */
	protected void createInternalParams(String mimeType) {
		internalParams = new SVGImageParams();
	}
}
