/*
 * Animates symbol shapes. Verification checks the supplied element data only against the
 * ANIMATESYMBOL group, and the pace comes from the multiple-animation-styles lookup rather than
 * from the group type.
 */
package branorel.common.image.svg.animation.generator;

import java.util.List;
import java.util.Map;

import branorel.common.image.svg.animation.MarkupContext;
import branorel.graphics.animation.GroupType;

/**
 * Animation markup generator for highlighting symbol shapes.
 */
public class SymbolMarkupGenerator extends AnimationMarkupGenerator {

	protected void verifyElements(MarkupContext context, List<Map<String, String>> elements)
			throws Exception {

		verifyElements(elements, context, GroupType.ANIMATESYMBOL);
	}

	protected AnimationPace findAnimationPace(MarkupContext markupContext,
											GroupType groupType) {
		return findAnimationPaceForMultipleAnimationStyles(markupContext);
	}
}
