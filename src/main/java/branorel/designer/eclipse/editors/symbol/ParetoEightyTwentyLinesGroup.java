/*
 * Builds the editor panel for the 80/20 reference lines of a Pareto chart: a show checkbox, legend
 * names for the eighty and twenty lines, and one style combo for both lines. The checkbox gates
 * the other three controls, and both setValues and handleEvent enable or disable them from its
 * state. setValues loads the chart's settings into the widgets with listeners detached so loading
 * writes nothing back, while handleEvent copies each user change into the chart and then calls
 * writeGraph.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.lineset.NFLineSetLine;
import branorel.pro.common.lineset.NFLineSetSymbol;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ParetoEightyTwentyLinesGroup extends ChartGroup implements Listener
{
    //widgets
    private Button showLinesButton;
    private Text eightyLineSetNameText;
    private Text twentyLineSetNameText;
    /**
     * A single combo edits the line and symbol pair the chart exposes for both the eighty and
     * twenty lines.
     */
    private StyleCombo lineStyleCombo;

    public ParetoEightyTwentyLinesGroup(Composite parent, ChartEditorState ces)
    {
            super(parent, ces);
    }

    public void initWidgets()
    {
            super.initWidgets(DesignerResources.getString("ParetoEightyTwentyLinesPanel.groupLabel"));
            GridLayout gl = new GridLayout();
            gl.numColumns = 2;
            group.setLayout(gl);
            group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

            //show 80/20 lines
            new Label(group, SWT.RIGHT).setText(DesignerResources.getString("ParetoOverview.showEightyTwentyLines"));
            // A check button reports Selection rather than Modify, which is why addListeners
            // registers it for a different event type than the text fields and combo.
            showLinesButton = new Button(group, SWT.CHECK);

            //eighty line legend name
            new Label(group, SWT.RIGHT).setText(DesignerResources.getString("ParetoEightyTwentyLinesPanel.eightyLineSetLegendName"));
            eightyLineSetNameText = new Text(group, SWT.BORDER | SWT.SINGLE);
            eightyLineSetNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

            //twenty line legend name
            new Label(group, SWT.RIGHT).setText(DesignerResources.getString("ParetoEightyTwentyLinesPanel.twentyLineSetLegendName"));
            twentyLineSetNameText = new Text(group, SWT.BORDER | SWT.SINGLE);
            twentyLineSetNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

            //line style
            new Label(group, SWT.RIGHT).setText(DesignerResources.getString("ParetoEightyTwentyLinesPanel.lineStyle"));
            lineStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.LINESTYLESYMBOL, this.getProjectName(), this.getStylePath(), null, this.getCurrentFile());
            lineStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			// Listeners are attached only after all four widgets exist.
			addListeners();
    }

    protected void addListeners()
    {
            showLinesButton.addListener(SWT.Selection, this);
            eightyLineSetNameText.addListener(SWT.Modify, this);
            twentyLineSetNameText.addListener(SWT.Modify, this);
            lineStyleCombo.addListener(SWT.Modify, this);
    }

    protected void removeListeners()
    {
            showLinesButton.removeListener(SWT.Selection, this);
            eightyLineSetNameText.removeListener(SWT.Modify, this);
            twentyLineSetNameText.removeListener(SWT.Modify, this);
            lineStyleCombo.removeListener(SWT.Modify, this);
    }

    public void setValues(NFGraph g)
	{
            // Detached first so the setSelection, setText and setStyle calls below do not fire
            // events that handleEvent would write back to the chart.
            removeListeners();
            try
            {
                NFParetochart chart = (NFParetochart)g;

                // One flag sets the checkbox and enables or disables the three dependent controls,
                // so a chart with the lines off opens with them greyed out yet still showing their
                // stored names and style.
                boolean showLines = chart.getShowEightyTwentyLines();
                showLinesButton.setSelection(showLines);
                eightyLineSetNameText.setText(chart.getEightyLineSetName());
                eightyLineSetNameText.setEnabled(showLines);
                twentyLineSetNameText.setText(chart.getTwentyLineSetName());
                twentyLineSetNameText.setEnabled(showLines);

                NFLineSetLine nflsl = chart.getEightyTwentyLineStyle();
                NFLineSetSymbol nflss = chart.getEightyTwentyLineSymbol();
                // The style sheet file is found from the line object's CDL and given to the combo
                // along with the chart's line and symbol objects.
                lineStyleCombo.setStyle(new NFBaseClass[] {nflsl, nflss}, StylesUtil.getStyleSheetFile(nflsl.getCDL()));
                lineStyleCombo.setEnabled(showLines);

            }
            catch(Exception e)
            {
                    e.printStackTrace();
            }
            // Reattached outside the try so editing keeps working even if reading the chart threw,
            // for example on a graph that is not a Pareto chart.
            addListeners();
	}


    public void handleEvent(Event e)
    {
            boolean redrawImage = false;
            try
            {
                NFParetochart gc = (NFParetochart)this.getGraph();

                if(e.widget == showLinesButton)
                {
                        redrawImage = true;
                        // Toggling writes the flag and repeats the enable logic of setValues,
                        // keeping the dependent controls in step with the chart without reloading
                        // it.
                        boolean selected = showLinesButton.getSelection();
                        gc.setShowEightyTwentyLines(selected);
                        eightyLineSetNameText.setEnabled(selected);
                        twentyLineSetNameText.setEnabled(selected);
                        lineStyleCombo.setEnabled(selected);
                }

                else if(e.widget == eightyLineSetNameText)
                {
                        redrawImage = true;
                        // Text fires Modify on every change, so the legend name is written to the
                        // chart and the graph rewritten for each keystroke.
                        gc.setEightyLineSetName(eightyLineSetNameText.getText());
                }

                else if(e.widget == twentyLineSetNameText)
                {
                        redrawImage = true;
                        gc.setTwentyLineSetName(twentyLineSetNameText.getText());
                }

                else if(e.widget == lineStyleCombo)
                {
                        // No chart setter is called; the combo was handed the chart's own line and
                        // symbol objects in setValues, so only the rewrite is needed.
                        redrawImage = true;
                        //no need to set
                }

                if (redrawImage)
                {
                    // Runs once per handled event; events from other widgets leave redrawImage
                    // false and skip it.
                    writeGraph();
                }
            }
            catch(Exception ex)
            {
                    ex.printStackTrace();
            }
    }
}
