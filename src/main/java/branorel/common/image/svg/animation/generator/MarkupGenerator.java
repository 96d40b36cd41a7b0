package branorel.common.image.svg.animation.generator;

import branorel.common.image.svg.animation.MarkupContext;

/**
 * markupEnabled reports whether markup applies, markup applies it, and getScriptPaths names the
 * script files the output needs.
 */
public interface MarkupGenerator {

    /**
     * Start markup process.
     *
     * @param markupContext		data to perform markup on
     *
     * @throws Exception 		error performing markup
     */
    public void markup(MarkupContext markupContext) throws Exception;

    /**
	 * Check if markup is enabled by checking status of chart and data.
	 *
	 * @param markupContext		context for markup
	 *
     * @return chart and data markup enabled status
     *
     * @throws Exception		markup exception
	 */
	public boolean markupEnabled(MarkupContext markupContext) throws Exception;

	/**
	 * Return the js files required for this markup.
	 *
	 * @param markupContext		context for markup
	 *
     * @return the files required for this markup
     *
     * @throws Exception		markup exception
	 */
	public String[] getScriptPaths(MarkupContext markupContext) throws Exception;
}
