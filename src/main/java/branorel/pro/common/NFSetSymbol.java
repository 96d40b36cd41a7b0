/*
 * Declares the color, outline color, outline width and type accessors of a settable symbol.
 */
package branorel.pro.common;

import java.awt.Color;

public interface NFSetSymbol {

    public void setColor(Color c);

    public Color getColor();

    public void setOutlineColor(Color c);

    public Color getOutlineColor();

    public void setOutlineWidth(int width);

    public int getOutlineWidth();

    public void setType(int type);
}
