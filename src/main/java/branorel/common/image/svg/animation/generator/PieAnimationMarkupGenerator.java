package branorel.common.image.svg.animation.generator;

import java.util.List;

import branorel.common.image.svg.animation.LookupValuesUtil;
import branorel.common.image.svg.animation.MarkupContext;
import branorel.graphics.animation.GroupType;
import branorel.util.NFParamException;

/** Adds dropshadow markup and animation for 2d pie charts. */
public class PieAnimationMarkupGenerator extends ShadowAnimationMarkupGenerator {

	/**
	 * With animation disabled by a 3D depth, shadows are still added. Elements are verified and
	 * the shadow pass runs without the parent's animation.
	 */
	public void markup(MarkupContext markupContext) throws Exception {

		if (isAnimationEnabled(markupContext)) {
			super.markup(markupContext);
		} else {
			List lookupValues = LookupValuesUtil.getAnimationLookupValues(markupContext);
			List data = AnimationDataManager.getData(lookupValues);
			// This stores the shadowData context param that markupRest reads next.
			verifyElements(markupContext, data);

			markupRest(markupContext, "shadowData", GroupType.DROPSHADOW);
		}
	}

	/**
	 * Optimize for fast dataset animation.
	 *
	 * @param markupContext		context for markup
	 * @param groupType			Type of group data
	 */
	protected AnimationPace findAnimationPace(MarkupContext markupContext, GroupType groupType) {
        // Fixed fast pace, whatever the group type.
        return AnimationPace.FAST;
	}

	/**
     * @param markupContext     context for markup
	 *
     * @return true if animation is enabled, false otherwise
     */
	public boolean isAnimationEnabled(MarkupContext markupContext) {
		// A non-null, non-zero Pie3DDepth disables animation. An NFParamException keeps the
		// parent's result.
		boolean enabled = super.markupEnabled(markupContext);

        if (enabled) {
            try {
                // disable if 3d pie chart
                Number pie3dDepth = (Number) markupContext.getChartParams().get("Pie3DDepth");
                if (pie3dDepth != null && pie3dDepth.doubleValue() != 0.0) {
                    enabled = false;
                }
            } catch (NFParamException nf) { /* ignore */ }
        }

		return enabled;
	}
}
