/*
 * Builds the editor panel for a Pareto chart's cumulative line: a legend name field, a line style
 * combo, a value label style combo and a label location combo, each laid out as a label and
 * control pair in two columns. setValues copies the chart's current settings into the widgets with
 * the listeners detached, so loading does not echo back into the chart, and reattaches them
 * afterwards. handleEvent works the other way: a Modify from one of the widgets updates the
 * matching chart property and then calls writeGraph. initWidgets must run before either method,
 * since both use the widgets it creates.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.editors.ParetoOverview;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.lineset.NFLineSetLine;
import branorel.pro.common.lineset.NFLineSetSymbol;
import branorel.pro.common.lineset.NFValueLabelConstants;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ParetoCumulativeLineGroup extends ChartGroup implements Listener
{
    //widgets and controls
    private Text legendNameText;
    private StyleCombo lineStyleCombo;
    private StyleCombo labelStyleCombo;
    private IconCombo labelLocationCombo;

    //working variables
    private NFModalLabel valueLabel;
    /**
     * Label and region last read from the chart in setValues; handleEvent passes these same
     * objects back to the chart when the label style combo reports a change, so setValues must
     * fill them before any such event.
     */
    private NFRegion valueLabelRegion;

    public ParetoCumulativeLineGroup(Composite parent, ChartEditorState ces)
    {
            super(parent, ces);
    }

    public void initWidgets()
    {
            super.initWidgets(DesignerResources.getString("ParetoCumulativeLinePanel.groupLabel"));
            GridLayout gl = new GridLayout();
            gl.numColumns = 2;
            group.setLayout(gl);
            group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

            //legend name
            new Label(group, SWT.RIGHT).setText(DesignerResources.getString("ParetoCumulativeLinePanel.legendName"));
            legendNameText = new Text(group, SWT.BORDER | SWT.SINGLE);
            legendNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

            //line style
            new Label(group, SWT.RIGHT).setText(DesignerResources.getString("ParetoCumulativeLinePanel.lineStyle"));
            lineStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.LINESTYLESYMBOL, this.getProjectName(), this.getStylePath(), null, this.getCurrentFile());
            lineStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            //label style
            new Label(group, SWT.RIGHT).setText(DesignerResources.getString("ParetoCumulativeLinePanel.labelStyle"));
            // Unlike the line style combo, this one is built with an explicit list of style kinds,
            // text and region, matching the label and region pair it edits.
            labelStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY,
                    new String[] {"text", "region"},
                    this.getProjectName(), this.getStylePath(), null, this.getCurrentFile());
		    labelStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            //label location
			new Label(group, SWT.RIGHT).setText(DesignerResources.getString("LineSymbols.labelPositionLabel"));
            labelLocationCombo = new IconCombo(group, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
            // Entries and icons come from two parallel arrays in ParetoOverview, with entry 0 as
            // the none choice; setValues and handleEvent convert the array index to and from the
            // chart's label style number.
            labelLocationCombo.setContent(ParetoOverview.cumulativeLabelLocationStrings, ParetoOverview.cumulativeLabelLocationImages, IconCombo.IMAGE_ON_RIGHT);


			// Listeners are attached last, once all four widgets exist, since addListeners touches
			// each of them.
			addListeners();
    }

    protected void addListeners()
    {
            legendNameText.addListener(SWT.Modify, this);
            lineStyleCombo.addListener(SWT.Modify, this);
            labelStyleCombo.addListener(SWT.Modify, this);
            labelLocationCombo.addListener(SWT.Modify, this);
    }

    protected void removeListeners()
    {
            legendNameText.removeListener(SWT.Modify, this);
            lineStyleCombo.removeListener(SWT.Modify, this);
            labelStyleCombo.removeListener(SWT.Modify, this);
            labelLocationCombo.removeListener(SWT.Modify, this);
    }

    public void setValues(NFGraph g)
	{
            // Detaching first keeps the setText, setStyle and setValue calls below from raising
            // Modify events that handleEvent would write straight back to the chart.
            removeListeners();
            try
            {
                // The cast fails for a graph that is not a Pareto chart; the catch below then
                // prints the trace and the remaining widgets keep their old contents.
                NFParetochart chart = (NFParetochart)g;

                legendNameText.setText(chart.getCumulativeLineSetName());
                NFLineSetLine nflsl = chart.getCumulativeLineStyle();
                NFLineSetSymbol nflss = chart.getCumulativeLineSymbol();
                // The style sheet file is looked up from the line object's CDL and passed to the
                // combo together with the line and symbol objects it edits.
                lineStyleCombo.setStyle(new NFBaseClass[] {nflsl, nflss}, StylesUtil.getStyleSheetFile(nflsl.getCDL()));


                valueLabel = chart.getCumulativeLineValueLabel();
                valueLabelRegion = chart.getCumulativeLineValueLabelRegion();
                labelStyleCombo.setStyle(new NFBaseClass[] {valueLabel, valueLabelRegion}, StylesUtil.getStyleSheetFile(valueLabel.getCDL()));


                // The chart stores the label location as a style number offset by two from the
                // combo index: a stored style of 4 selects entry 2, and handleEvent writes entry 2
                // back as 4. Zero or negative values fall to entry 0.
                int idx = chart.getCumulativeLineValueLabelStyle();
				if (idx > 0)
                {
                    //show in the combo box
					labelLocationCombo.setValue(ParetoOverview.cumulativeLabelLocationStrings[idx-2], ParetoOverview.cumulativeLabelLocationImages[idx-2]);
				}
				else
                {	//set to none and let the user choose
					labelLocationCombo.setValue(ParetoOverview.cumulativeLabelLocationStrings[0], ParetoOverview.cumulativeLabelLocationImages[0]);
				}

            }
            catch(Exception e)
            {
                    e.printStackTrace();
            }
            // Reattached outside the try so the panel keeps reacting to edits even when reading
            // the chart failed.
            addListeners();
	}


    public void handleEvent(Event e)
    {
            // Set only by the four recognised widgets; an event from any other source leaves it
            // false and nothing is written.
            boolean redrawImage = false;
            try
            {
                NFParetochart gc = (NFParetochart)this.getGraph();

                if(e.widget == legendNameText)
                {
                        redrawImage = true;
                        gc.setCumulativeLineSetName(legendNameText.getText());
                }

                else if(e.widget == lineStyleCombo)
                {
                        // No chart setter is called; the combo was handed the chart's own line and
                        // symbol objects in setValues, so only the rewrite is requested.
                        redrawImage = true;
                        //no need to set
                }

                else if(e.widget == labelStyleCombo)
                {
                        redrawImage = true;
                        // The same label and region objects read in setValues are set back on the
                        // chart before it is rewritten.
                        gc.setCumulativeLineValueLabel(valueLabel);
                        gc.setCumulativeLineValueLabelRegion(valueLabelRegion);
                }

                else if(e.widget == labelLocationCombo)
                {
                        redrawImage = true;


                        String val = labelLocationCombo.getValue();
						boolean done = false;
						// Linear search for the chosen text in the location strings; done stops
						// the loop at the first match, and a text not in the array leaves the
						// chart's style unchanged while the graph is still rewritten.
						for (int i = 0, n = ParetoOverview.cumulativeLabelLocationStrings.length; i < n && !done; ++i)
						{
							if (val.equals(ParetoOverview.cumulativeLabelLocationStrings[i]))
							{
								done = true;
								// Index i is stored as i+2, the inverse of the idx-2 used in
								// setValues; for example entry 1 becomes style 3.
								if (i > 0)	//entry 0 is "none"
									gc.setCumulativeLineValueLabelStyle(i+2);
								else gc.setCumulativeLineValueLabelStyle(NFValueLabelConstants.NONE);
							}
						}


                }

                if (redrawImage)
                {
                    // writeGraph runs once per handled event, after the property for that widget
                    // has been applied.
                    writeGraph();
                }
            }
            catch(Exception ex)
            {
                    ex.printStackTrace();
            }
    }
}
