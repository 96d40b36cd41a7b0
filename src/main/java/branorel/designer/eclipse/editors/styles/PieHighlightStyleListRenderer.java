/*
 * Draws one NFPieHighlight per table row across eight columns, using two parallel static arrays
 * for column labels and widths. render fills cells left to right with a running column index, so
 * the order of cells it writes must stay in step with both arrays. A missing color still uses up
 * its two cells.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.pie.NFPieHighlight;

import org.eclipse.swt.widgets.TableItem;

public class PieHighlightStyleListRenderer extends ListRenderer{
    
    /**
     * The order of these labels defines the column order that render writes into: type, start
     * color, start opacity, stop color, stop opacity, angle, gap, extent.
     */
    private static final String[] columnLabels = new String[]{
        DesignerResources.getString("PieHighlightStyleEditor.typeColumnLabel"),
        DesignerResources.getString("PieHighlightStyleEditor.startColorColumnLabel"),
        DesignerResources.getString("PieHighlightStyleEditor.startOpacityColumnLabel"),
        DesignerResources.getString("PieHighlightStyleEditor.stopColorColumnLabel"),
        DesignerResources.getString("PieHighlightStyleEditor.stopOpacityColumnLabel"),
        DesignerResources.getString("PieHighlightStyleEditor.angleColumnLabel"),
        DesignerResources.getString("PieHighlightStyleEditor.gapColumnLabel"),
        DesignerResources.getString("PieHighlightStyleEditor.extentColumnLabel")
    };
    
        
    /**
     * One width per label, in the same order. The two color columns are 75, matching the 75 passed
     * to createImage for the color swatches.
     */
    private static final int[] columnSizes = new int[]{    
        50,75,80,75,80,50,60,60};
    
    
    protected void render(TableItem item, Object object){
        // Rows for anything other than a highlight are left untouched.
        if(!(object instanceof NFPieHighlight)) return;
        NFPieHighlight highlight = (NFPieHighlight)object;
        int column = 0;
        
        // type
        item.setImage(column++, PieHighlightStyleUtil.getHighlightTypeImage(highlight.getType()));
        
        // start color
        if(highlight.getStart() == null){
            // A null start color blanks both the swatch and opacity cells but still advances the
            // index by two, which keeps the stop, angle, gap and extent cells in their columns.
            item.setText(column++, "");
            item.setText(column++, "");
        } 
        else{
            item.setImage(column++, createImage(highlight.getStart(), 75));// color
            // Opacity is shown as the AWT alpha in 0–255, so the editor's default stop color shows
            // "100".
            item.setText(column++, String.valueOf(highlight.getStart().getAlpha()));// opacity
        }
        
        // stop color
        if(highlight.getStop() == null){
            item.setText(column++, "");
            item.setText(column++, "");
        } 
        else{
            item.setImage(column++, createImage(highlight.getStop(), 75));// color
            item.setText(column++, String.valueOf(highlight.getStop().getAlpha()));// opacity
        }
        
        // angle
        item.setText(column++, String.format("%.0f", highlight.getAngle()));
        
        // gap
        item.setText(column++, getPercentPixelString(highlight.getGap()));
       
        // extent
        item.setText(column++, getPercentPixelString(highlight.getExtent(), true));
       
    }
    
    
    
    
    
    
    
    
    public String[] getColumns(){
        return columnLabels;
    }
    
    public int[] getColumnSizes(){
        return columnSizes;
    }

}
