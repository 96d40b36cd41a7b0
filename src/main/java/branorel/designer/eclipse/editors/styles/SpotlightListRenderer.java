package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFSpotlight;

import org.eclipse.swt.widgets.TableItem;

/*##
 * Renders the definitions of a list of spotlights.
 */ 
public class SpotlightListRenderer extends ListRenderer {
  
  /**
   * There are ten widths, one for each entry of columnNames and each column filled in render; all
   * three must keep the same count and order.
   */
  static private int columnSizes[] = { 75, 115, 75, 115, 95, 105, 105, 95, 95, 60 };
  
/* Columns:  
 * For Start and Stop:
 * >> Color block
 * >> Opacity
 * Center
 * Center Offset X
 * Center Offset Y
 * Focus Offset X
 * Focus Offset Y
 * Radius
 */
  
  static private String columnNames [] = {
    DesignerResources.getString("SpotlightListRenderer.startColor"),
    DesignerResources.getString("SpotlightListRenderer.startColorOpacity"),
    DesignerResources.getString("SpotlightListRenderer.stopColor"),
    DesignerResources.getString("SpotlightListRenderer.stopColorOpacity"),
    DesignerResources.getString("SpotlightListRenderer.center"),
    DesignerResources.getString("SpotlightListRenderer.centerOffsetX"),
    DesignerResources.getString("SpotlightListRenderer.centerOffsetY"),
    DesignerResources.getString("SpotlightListRenderer.focusOffsetX"),
    DesignerResources.getString("SpotlightListRenderer.focusOffsetY"),
    DesignerResources.getString("SpotlightListRenderer.radius")
  };
  
  /*##
   * Returns the column sizes.
   * @return int[]
   */
  public int[] getColumnSizes() {
    return columnSizes;
  }
  
  /*##
   * Renders the values associated with the given object
   * @param _item TableItem the current row
   * @param _o Object the current element
   */
  protected void render(final TableItem _item, final Object _o) {
    // Rows whose element is not an NFSpotlight are left blank.
    if(!(_o instanceof NFSpotlight)) return;
    NFSpotlight spotlight = (NFSpotlight)_o;
    int col = 0;
    
    _item.setImage(col++, createImage(spotlight.getStart()));
    // getAlpha gives an int from 0 to 255 that is printed as a double, so an alpha of 100 shows as
    // 100.0.
    _item.setText(col++, Double.toString(spotlight.getStart().getAlpha()));
    
    _item.setImage(col++, createImage(spotlight.getStop()));
    _item.setText(col++, Double.toString(spotlight.getStop().getAlpha()));
    
    // The stored center id is turned into its display label through the option map in
    // SpotlightStyleUtil.
    _item.setText(col++, StyleOptionUtil.getLabelById(SpotlightStyleUtil.getCenterStyleOptionMap(), spotlight.getCenter()));
    _item.setText(col++, getPercentPixelString(spotlight.getCenterOffsetX()));
    _item.setText(col++, getPercentPixelString(spotlight.getCenterOffsetY()));
    _item.setText(col++, getPercentPixelString(spotlight.getFocusOffsetX()));
    _item.setText(col++, getPercentPixelString(spotlight.getFocusOffsetY()));
    _item.setText(col++, getPercentPixelString(spotlight.getRadius(), true));
  }
  
  /*##
   * Returns the column names.
   * @return String[]
   */
  public String[] getColumns() {
    return columnNames;
  }
  
}
