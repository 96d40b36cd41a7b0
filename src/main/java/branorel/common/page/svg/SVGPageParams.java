/*
 * Holds the page settings for SVG output. Every constructor either passes the MIME type
 * "image/svg+xml" to PageParams or chains to one that does. Two flags are added on top: the wider
 * constructors chain to a narrower one and then set the flags through the setters.
 */
package branorel.common.page.svg;

import branorel.common.page.PageParams;

public class SVGPageParams extends PageParams
{
    /**
     * SVGPageOutput.getScript reads this flag; when it is false, the web script is left out and an
     * empty string is returned.
     */
    protected boolean svgWebIncluded=true;
    /**
     * SVGPageOutput.setupScriptReplacements writes this flag as "true" or "false" into the
     * $forceflash replacement.
     */
    protected boolean svgWebForced=false;

    public SVGPageParams()
    {
        super("image/svg+xml");
    }

    public SVGPageParams(String svgTyp)
    {
        super("image/svg+xml",svgTyp);
    }

    public SVGPageParams(String svgTyp,boolean fullPage)
    {
        super("image/svg+xml",svgTyp,fullPage);
    }

    public SVGPageParams(boolean fullPage)
    {
        super("image/svg+xml",fullPage);
    }

    public SVGPageParams(String svgTyp,boolean fullPage,boolean svgWebIncluded)
    {
        this(svgTyp,fullPage);
        setSVGWebIncluded(svgWebIncluded);
    }

    public SVGPageParams(String svgTyp,boolean fullPage,boolean svgWebIncluded,
                         boolean svgWebForced)
    {
        this(svgTyp,fullPage,svgWebIncluded);
        setSVGWebForced(svgWebForced);
    }

    public SVGPageParams(boolean svgWebIncluded,boolean svgWebForced)
    {
        this();
        setSVGWebIncluded(svgWebIncluded);
        setSVGWebForced(svgWebForced);
    }

    public SVGPageParams(boolean fullPage,boolean svgWebIncluded,boolean svgWebForced)
    {
        this(fullPage);
        setSVGWebIncluded(svgWebIncluded);
        setSVGWebForced(svgWebForced);
    }


    public boolean isSVGWebIncluded()
    {
        return this.svgWebIncluded;
    }

    public void setSVGWebIncluded(boolean svgWebIncluded)
    {
        this.svgWebIncluded = svgWebIncluded;
    }

    public boolean isSVGWebForced()
    {
        return this.svgWebForced;
    }

    public void setSVGWebForced(boolean svgWebForced)
    {
        this.svgWebForced = svgWebForced;
    }

}
