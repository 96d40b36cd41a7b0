/*
 * Forwards each MarkupGenerator call to the generator AnimationFactory selects for the given
 * context, looking it up again on every call. When no generator is found, markup throws,
 * markupEnabled returns false and getScriptPaths returns null.
 */
package branorel.common.image.svg.animation.generator;

import branorel.common.image.svg.animation.AnimationFactory;
import branorel.common.image.svg.animation.MarkupContext;

/**
 * Factory which loads the correct Animation
 */
public class AnimationFactoryGenerator implements MarkupGenerator {

	@Override
	public void markup(MarkupContext mc) throws Exception {
		MarkupGenerator m = AnimationFactory.getGenerator(mc);
		if (m == null) {
			throw new Exception("Animation generator not found");
		}
		m.markup(mc);
	}

	@Override
	public boolean markupEnabled(MarkupContext mc) throws Exception {
		MarkupGenerator m = AnimationFactory.getGenerator(mc);
		return m == null ? false : m.markupEnabled(mc);
	}

	@Override
	public String[] getScriptPaths(MarkupContext mc) throws Exception {
		MarkupGenerator m = AnimationFactory.getGenerator(mc);
		return m == null ? null : m.getScriptPaths(mc);
	}

}
