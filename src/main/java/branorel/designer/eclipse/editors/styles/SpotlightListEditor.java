package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFSpotlight;
import branorel.pro.common.NFSpotlightSeries;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/*## 
 * A list editor for spotlight definitions in
 * the current CSS file.
 */
public class SpotlightListEditor extends ListEditor {
  
  /*##
   * Constructs a new spotlight list editor.
   * @param _parent Composite the parent container
   * @param _cssFile DesignerEditorFile the CSS file being edited
   * @param _siteFile DesignerEditorFile the master site file
   */
  public SpotlightListEditor(final Composite _parent, 
                                final DesignerEditorFile _cssFile,
                                final DesignerEditorFile _siteFile) {
    super(_parent, _cssFile, _siteFile);
  }
  
  /*##
   * Constructs a new spotlight list editor.
   * @param _parent Composite the parent container
   * @param _cssFile DesignerEditorFile the CSS file being edited
   * @param _siteFile DesignerEditorFile the master site file
   * @param _readOnly boolean if true, will not allow editing
   */
  public SpotlightListEditor(final Composite _parent, 
                                final DesignerEditorFile _cssFile,
                                final DesignerEditorFile _siteFile,
                                final boolean _readOnly) {
    super(_parent, _cssFile, _siteFile, _readOnly);
  }
  
  /*##
   * Returns a vector of property values.  Retrieves the values stored in the CSS file.
   * @param _decl StyleDeclaration
   */
  protected NFVector loadFromCSS(final StyleDeclaration _decl) { 
    // CSS parsing lives in SpotlightStyleUtil next to saveToCSS, so a change to the stored format
    // is made there, not here.
    return SpotlightStyleUtil.loadFromCSS(_decl);
  }
  
  /*##
   * Returns a blank style instance.
   * @return NFBaseClass the blank style
   */
  protected NFBaseClass getDefaultValue() {
    NFSpotlight s = new NFSpotlight();
    // The start color is fully transparent black (alpha 0). The stop color is black at alpha 100
    // of 255, about 39 percent opaque.
    s.setStart(new Color(0, 0, 0, 0));
    s.setStop(new Color(0, 0, 0, 100));
    return s;
  }
  
  /*##
   * Return the dialog title for the "Add" dialog
   * @return String the title
   */
  protected String getAddDialogTitle() {
    return DesignerResources.getString("SpotlightListEditor.addDialogTitle");
  }
  
  /*##
   * Return the dialog title for the "Modify" dialog
   * @return String the title
   */
  protected String getModifyDialogTitle() {
    return DesignerResources.getString("SpotlightListEditor.modifyDialogTitle");
  }
  
  /*##
   * Return the text for the "Add" dialog
   * @return String the text
   */
  protected String getAddDialogText() {
    return DesignerResources.getString("SpotlightListEditor.addDialogText");
  }
  
  /*##
   * Return the text for the "Modify" dialog
   * @return String the text
   */
  protected String getModifyDialogText() {
    return DesignerResources.getString("SpotlightListEditor.modifyDialogText");
  }
  
  /*##
   * Returns the label on the top of the group, or null for no label.
   * @return String the group label
   */
  protected String getGroupLabel() {
    return DesignerResources.getString("SpotlightListEditor.groupLabel");
  }
  
  /*##
   * Returns a SpotlightEditorGroup.
   * @param _parent Composite the parent composite
   * @return StyleEditorGroup component to edit the spotlight
   */
  protected StyleEditorGroup createGroup(final Composite _parent) {
    // The project path comes from the CSS file this editor was opened on.
    return new SpotlightEditorGroup(_parent, SWT.NONE, super.cssFile.getProjectPath());
  }
  
  /*##
   * Returns the renderer used in this list editor.
   * @return ListRenderer the renderer
   */
  protected ListRenderer getRenderer() {
    return new SpotlightListRenderer();
  }
  
  /*##
   * Save properties to the style declaration.  Stores the property
   * values to the CSS file.
   * @param _vector NFVector the spotlight values
   * @param _display Display
   * @param _decl StyleDeclaration the target declaration
   */
  public void saveToCSS(final NFVector _vector, final Display _display, final StyleDeclaration _decl) {
    SpotlightStyleUtil.saveToCSS(_vector, _display, _decl);
  }
  
  /*##
   * Configure spotlights in preview graph
   */
  protected void configurePreviewChart(final NFGraph _chart) {
    NFSpotlightSeries spotlightSeries = new NFSpotlightSeries();
    for(int i = 0; i < super.values.size(); i++){
      // Every value in the list goes into one series, in list order. The cast assumes the list
      // holds only NFSpotlight objects.
      spotlightSeries.addElement((NFSpotlight)super.values.elementAt(i));
    }
    // This cast holds for the chart from createChart. The subclasses shown override neither
    // method, so they also preview on a bar chart.
    NFBarchart barChart = (NFBarchart)_chart;
    barChart.setBarSpotlightSeries(spotlightSeries);
  }
  
  /*##
   * Creates and returns a new chart
   */
  protected NFGraph createChart() {
    NFGraph barChart = null;
    // The ColorTable line reads the defaultsingleseries style from project.css, so the preview's
    // bar colors follow that project file. Five data values give five bars.
    String chartTemplate = new String("ChartType\t= BARCHART;" +
        "\nChartSize\t= (400,200);" +
        "\nBar3DDepth\t= 0;" +
        "\nColorTable\t= STYLE (\"project.css\",\"defaultsingleseries\");" +
        "\nBackground = (white, RAISED, 2);" +
        "\nBottomTics = (ON,black,\"SansSerif\",10,0);" +
        "\nLeftTics = (ON,black,\"SansSerif\",10,0);" +
        "\nDataSets = (\"DataSet1\",null,BAR);" +
        "\nDataSet1 = 100, 125, 245, 145, 60;" +
        "\nBottomTicLayout = (AUTO);" +
        "\nAntiAlias = ON;");
    try {
      // On a template error the stack trace is printed and null is returned, so the caller gets no
      // chart.
      barChart = NFBarchart.getGraphFromTemplate(chartTemplate);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return barChart;
  }
  
}
