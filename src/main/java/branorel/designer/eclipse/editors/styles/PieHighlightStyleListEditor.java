/*
 * A list editor for pie-chart highlight entries that fills in the hooks of ListEditor. Loading and
 * saving CSS go to PieHighlightStyleUtil, table rows are drawn by PieHighlightStyleListRenderer,
 * and a single entry is edited in a PieHighlightStyleEditorGroup. The preview is a pie chart built
 * from a fixed template. The base class's values list holds the NFPieHighlight entries, and
 * configurePreviewChart copies them into a highlight series on that preview chart.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.pie.NFAbstractPiechart;
import branorel.pro.charts.pie.NFPieHighlight;
import branorel.pro.charts.pie.NFPieHighlightSeries;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class PieHighlightStyleListEditor extends ListEditor{

    public PieHighlightStyleListEditor(Composite parent, DesignerEditorFile cssFile, DesignerEditorFile parentFile, boolean extendable) {
        super(parent, cssFile, parentFile, extendable);
    }

    public PieHighlightStyleListEditor(Composite parent, DesignerEditorFile cssFile, DesignerEditorFile parentFile) {
        super(parent, cssFile, parentFile);
    }
    
    

    /* (non-Javadoc)
     * @see branorel.designer.eclipse.editors.styles.ListEditor#loadFromCSS(org.apache.batik.css.engine.StyleDeclaration)
     */
    protected NFVector loadFromCSS(StyleDeclaration declaration) {
        // Returns an empty vector for a null declaration, so the base list starts empty rather
        // than null.
        return PieHighlightStyleUtil.loadFromCSS(declaration);
    }

    
    /* (non-Javadoc)
     * @see branorel.designer.eclipse.editors.styles.ListEditor#getDefaultValue()
     */
    protected NFBaseClass getDefaultValue() {
        // Each newly added entry starts fully transparent black (alpha 0) and ends black at alpha
        // 100 of 255. Type, angle, gap and extent keep whatever NFPieHighlight sets by default.
        NFPieHighlight highlight = new NFPieHighlight();
        highlight.setStart(new Color (0, 0, 0, 0));
        highlight.setStop(new Color (0, 0, 0, 100));
        return highlight;
    }
    
    
    
    /* (non-Javadoc)
     * @see branorel.designer.eclipse.editors.styles.ListEditor#getAddDialogTitle()
     */
    protected String getAddDialogTitle() {
        return DesignerResources.getString("PieHighlightStyleEditorDialog.title.add"); 
    }
    
    /* (non-Javadoc)
     * @see branorel.designer.eclipse.editors.styles.ListEditor#getModifyDialogTitle()
     */
    protected String getModifyDialogTitle() {
        return DesignerResources.getString("PieHighlightStyleEditorDialog.title.modify");
    }
    
    
    
    /* (non-Javadoc)
     * @see branorel.designer.eclipse.editors.styles.ListEditor#getAddDialogText()
     */
    protected String getAddDialogText() {
        return DesignerResources.getString("PieHighlightStyleEditorDialog.text.add");
    }
    
    /* (non-Javadoc)
     * @see branorel.designer.eclipse.editors.styles.ListEditor#getModifyDialogText()
     */
    protected String getModifyDialogText() {
        return DesignerResources.getString("PieHighlightStyleEditorDialog.text.modify");
    }
    
    
    
    /* (non-Javadoc)
     * @see branorel.designer.eclipse.editors.styles.ListEditor#createGroup(org.eclipse.swt.widgets.Composite)
     */
    protected StyleEditorGroup createGroup(Composite parent){
        // The editing group gets the project path from the base class's cssFile field.
        return new PieHighlightStyleEditorGroup(parent, SWT.NONE, cssFile.getProjectPath());
    }
    
    /* (non-Javadoc)
     * @see branorel.designer.eclipse.editors.styles.ListEditor#getRenderer()
     */
    protected ListRenderer getRenderer(){
        return new PieHighlightStyleListRenderer();
    }
    
    
    /* (non-Javadoc)
     * @see branorel.designer.eclipse.editors.styles.ListEditor#getGroupLabel()
     */
    protected String getGroupLabel(){
        return DesignerResources.getString("PieHighlightStyleEditor.listGroupLabel");
    }
    
    
    /* (non-Javadoc)
     * @see branorel.designer.eclipse.editors.styles.ListEditor#saveToCSS(branorel.pro.common.NFVector, org.eclipse.swt.widgets.Display, org.apache.batik.css.engine.StyleDeclaration)
     */
    public void saveToCSS(NFVector vector, Display display, StyleDeclaration declaration){
        // Public, unlike the other hooks, and only forwards to PieHighlightStyleUtil, which writes
        // nothing when the declaration is null.
        PieHighlightStyleUtil.saveToCSS(vector, display, declaration);
    }    
    
    
    /* (non-Javadoc)
     * @see branorel.designer.eclipse.editors.styles.ListEditor#createChart()
     */
    protected NFGraph createChart() {
        return PieHighlightStyleUtil.createChart();
    }
    
    
    
    /**
     * Rebuilds the series from scratch on each call, so the preview always mirrors the current
     * values list in its order. Both casts rely on values holding only NFPieHighlight objects and
     * on the graph coming from createChart, which builds a pie chart from a template.
     */
    protected void configurePreviewChart(NFGraph graph){
        NFPieHighlightSeries series = new NFPieHighlightSeries();
        for(int i=0; i<values.size(); i++){
            series.addElement((NFPieHighlight)values.elementAt(i));
        }
        ((NFAbstractPiechart)graph).setPieHighlightSeries(series);
    }

}
