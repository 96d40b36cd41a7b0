package branorel.css.engine;

import org.apache.batik.css.engine.StyleRule;

/**
 * Consulted by getClasses; returning true skips every selector of the rule.
 */
public interface StyleFilter
{
    /**
     * Returns true if the rule is to be skipped.
     */
    public boolean filter(StyleRule rule);
}
