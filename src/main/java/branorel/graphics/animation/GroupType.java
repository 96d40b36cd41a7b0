package branorel.graphics.animation;

/**
 * Kinds of drawn groups an Animatable records. The types that the engine lists in its GroupData
 * are mapped to a markup generator in groupType.properties (package branorel.common.image.svg.animation);
 * DWELLTARGET, DROPSHADOW and ANIMATEFILL are only read by the generators of other types.
 */
public enum GroupType {
    /** a data item (bar, line, slice...) that the build animation animates */
    ANIMATEDATA,
    /** a line or bubble symbol that the build animation animates */
    ANIMATESYMBOL,
    /** the fill under a line, animated with its line */
    ANIMATEFILL,
    /** the drop shadow of a data item, animated with it */
    DROPSHADOW,
    /** the shape the mouse dwells over; give it an id to name as targetId */
    DWELLTARGET,
    /** a popup shown while the mouse dwells over its target (param targetId) */
    POPUP,
    /** an active label shown at the mouse over its target (params targetId, suffix, url, target) */
    ACTIVELABEL,
    /** a highlight shape over a data item, shown on dwell */
    DWELLHIGHLIGHT,
    /** a legend item that toggles its data's visibility (param vm:legendHighlightId, optional) */
    LEGENDITEM,
    /** a highlight of a data item shown while the mouse is over its legend item (param targetId) */
    LEGENDHIGHLIGHT,
    /** a data item whose visibility the legend toggles (param vm:legendItemId, the legend item's group id) */
    DATAVISIBILITY,
    /** a pie slice that slides out on click (param angle) */
    SLICESLIDE
}
