package branorel.pro.common;

/**
 * An axis that data sets can be mapped onto (see NFAxisMap): its side and its number among the
 * axes of that side.
 */
public interface NFDataMapper
{
    /** @return the side of the axis by name, e.g. "Bottom" or "Left" */
    public String getSide();

    /** @return the number of the axis among those of its side, from 1 */
    public int getModifier();
}
