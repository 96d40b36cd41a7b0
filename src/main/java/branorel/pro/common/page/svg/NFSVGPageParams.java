/*
 * Page parameters for SVG output: every constructor passes the fixed SVG MIME type to the base
 * class. The SVG web inclusion and forcing flags are kept in an SVGPageParams held in the
 * inherited internalParams. The flag accessors cast internalParams to SVGPageParams, so they work
 * only while createInternalParams has supplied that type. Constructors taking web flags first
 * delegate to a simpler constructor and then apply the flags to the parameters it built.
 */
package branorel.pro.common.page.svg;

import branorel.common.page.svg.SVGPageParams;
import branorel.pro.common.page.NFPageParams;

public class NFSVGPageParams extends NFPageParams {
	public final static String MIME_TYPE_SVG				="image/svg+xml";


	public NFSVGPageParams() 
	{
		super(MIME_TYPE_SVG);

	} 
	/*****************************************************************************/
	public NFSVGPageParams(String custom) 
	{
		super(MIME_TYPE_SVG,custom);

	} 
	/*****************************************************************************/
	public NFSVGPageParams(String custom, boolean includeCanvasAdditions) 
	{
		super(MIME_TYPE_SVG,custom,includeCanvasAdditions);

	} 
	/*****************************************************************************/
	public NFSVGPageParams(boolean includeCanvasAdditions) 
	{
		super(MIME_TYPE_SVG,includeCanvasAdditions);

	} 
	/*****************************************************************************/
	/**
	 * @param customer - customer name
	 * @param isSVGWebIncluded - must I use the special include of web elements in the SVG 
	 */
	public NFSVGPageParams(String customer, boolean includeCanvasAdditions, boolean isSVGWebIncluded )
	{
		// The delegating call must come first, and the web-inclusion flag is then set on the
		// parameters that call built.
		this(customer, includeCanvasAdditions);
		setSVGWebIncluded(isSVGWebIncluded);
			
	}
	/*****************************************************************************/
	public NFSVGPageParams(String customer, boolean includeCanvasAdditions, boolean isSVGWebIncluded ,boolean isSVGForced	)
	{
		this(customer,includeCanvasAdditions,isSVGWebIncluded);
			setSVGWebForced(isSVGForced);
	}
	/*****************************************************************************/
	/** 
	 * @param isSVGWebIncluded
	 * @param isSVGWebForced
	 */
	public NFSVGPageParams(boolean isSVGWebIncluded,boolean isSVGWebForced)
	{this();
		// Both web flags are applied after the no-argument constructor has run, so their values
		// replace anything that constructor set.
		setSVGWebIncluded(isSVGWebIncluded);
		setSVGWebForced(isSVGWebForced);  }
	/*****************************************************************************/
	public NFSVGPageParams(boolean includeCanvasAdditions, boolean isSVGWebIncluded ,boolean isSVGForced	)
	{
		this(includeCanvasAdditions);
		setSVGWebIncluded(isSVGWebIncluded);
		setSVGWebForced(isSVGForced);
	}
	/*****************************************************************************/
	public boolean isSVGWebIncluded()
	{
		// Throws ClassCastException if internalParams holds anything other than an SVGPageParams.
		return ((SVGPageParams)internalParams).isSVGWebIncluded();
	}
	/*****************************************************************************/
	public void setSVGWebIncluded(boolean isIncluded)
	{
		((SVGPageParams)internalParams).setSVGWebIncluded(isIncluded);
	}
	/*****************************************************************************/
	public boolean isSVGWebForced()
	{
		return ((SVGPageParams)internalParams).isSVGWebForced();
	}
	/*****************************************************************************/
	public void setSVGWebForced(boolean isForced)
	{
		((SVGPageParams)internalParams).setSVGWebForced(isForced);
			
	}

	/**
	 * The argument is ignored: the internal params are always an SVGPageParams, which the SVG flag
	 * accessors depend on.
	 */
	protected void createInternalParams(String mimeType ) {
	 internalParams = new SVGPageParams();
	}
}
