/*
 * Names the kinds of data series that a drawn group can hold, for animation lookups.
 */
package branorel.graphics.animation;

/**
 * The kind of data a group draws. Its lower-case name is part of the animation lookup keys
 * (animationElement.properties and the animation data files).
 */
public enum DataType {
    DATASET,
    LINESET,
    BUBBLESET,
    STOCKSET,
    SLICESET
}
