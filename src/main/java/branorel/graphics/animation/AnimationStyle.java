/*
 * Holds the build animation styles a chart can name; NONE turns the animation off, and every other
 * value turns it on.
 */
package branorel.graphics.animation;

/**
 * Animation styles as named in the CDL (for example BarAnimationStyle = GROW;).
 */
public class AnimationStyle {

    /**
     * Build animation style of a chart's data. Its lower-case name is the last part of the
     * animation lookup keys.
     */
    public static enum ChartStyle {
        NONE, GROW, FADE, SCALE, BEND;

        /** @return true unless the style is NONE */
        public boolean isOn() {
            return this != NONE;
        }
    }
}
