/*
 * Edits a line chart's 3D depth and the value-label position of its line sets, as one panel of the
 * chart editor. initWidgets builds the widgets. setValues copies the chart into them while
 * listeners are detached, and handleEvent writes each user change back into the chart taken from
 * the editor state, then calls writeGraph. Depth edits pass through a DelayedModifyListener, while
 * the default checkbox and the location combo report to this panel directly. The combo's captions
 * and images are static arrays shared by every instance and looked up by the same index.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.lineset.NFValueLabelConstants;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class LineOverview extends ChartGroup implements Listener
{
	private Label depthLabel;
	private Spinner depthSpinner;
	private Button defaultCheckbox;

    private IconCombo labelLocationCombo;


	/**
	 * Created anew by each addListeners call and cleared by removeListeners; null until
	 * addListeners first runs.
	 */
	protected DelayedModifyListener depthListener = null;
	
    /**
     * Entry 0 means no label; an entry i above 0 matches line-set label style i + 2 in both
     * setValues and handleEvent, so the order of these entries must stay fixed.
     */
    public static String[] pointLabelLocations = new String[] {
                DesignerResources.getString("ComboOverview.labelLocation.none"),
    		    DesignerResources.getString("ComboOverview.labelLocation.top"),
    		    DesignerResources.getString("ComboOverview.labelLocation.bottom"),
    		    DesignerResources.getString("ComboOverview.labelLocation.right"),
    		    DesignerResources.getString("ComboOverview.labelLocation.left"),
    		    DesignerResources.getString("ComboOverview.labelLocation.topleft"),
    		    DesignerResources.getString("ComboOverview.labelLocation.topright"),
    		    DesignerResources.getString("ComboOverview.labelLocation.bottomleft"),
    		    DesignerResources.getString("ComboOverview.labelLocation.bottomright"),
    		    DesignerResources.getString("ComboOverview.labelLocation.center") };
    
    /**
     * Handed to the combo together with pointLabelLocations and indexed the same way in setValues,
     * so both arrays must keep the same length.
     */
    public static Image pointLabelImages[] =  {  
	    	DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
	    	DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottom"),
    		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.top"),
    		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.left"),
    		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.right"),
    		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomRight"),
    		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomLeft"),
    		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topRight"),
    		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topLeft"),
    		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.center") };

	public LineOverview(Composite parent, ChartEditorState ces)
	{
		super(parent, ces);
	}

	public void initWidgets()
	{
		// The widgets below are parented on this.group, so the superclass call has to run first.
		super.initWidgets(DesignerResources.getString("LineOverview.overviewLabel"));

		GridLayout gridLayout = new GridLayout();
		// Two columns: each row is a right-aligned caption followed by its control.
		gridLayout.numColumns = 2;
		this.group.setLayout(gridLayout);
		
    

        Label threedLabel = new Label(this.group, SWT.RIGHT);
		threedLabel.setText(DesignerResources.getString("ThreeDPanel.threeDLabel"));
        
		// Nested composite with zero margins so the spinner and the default checkbox share the
		// second column without extra indent.
		Composite threedComposite = new Composite(this.group, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;

		threedComposite.setLayout(gridLayout);

		depthSpinner = new Spinner(threedComposite, SWT.BORDER, 20);
		depthSpinner.setAllowNegative(true);
		depthSpinner.setMaximum(new Integer(50));
		// The range starts at -1, the depth that setValues and handleEvent treat as the default.
		depthSpinner.setMinimum(new Integer(-1));
		depthSpinner.setIncrement(2d);
		depthSpinner.setLabel(depthLabel);

		defaultCheckbox = new Button(threedComposite, SWT.CHECK);
		defaultCheckbox.setText(DesignerResources.getString("ThreeDPanel.defaultLabel"));
		
		Label pointsLabelLabel = new Label(this.group, SWT.RIGHT);
		pointsLabelLabel.setText(DesignerResources.getString("ComboOverview.pointLabel"));

		// Length in characters of the longest caption; the combo is sized with 6 times this value,
		// so a longest caption of 12 characters gives 72.
		int max = 0;
		for (int i = 0; i < pointLabelLocations.length; i++)
			if (pointLabelLocations[i].length() > max) max = pointLabelLocations[i].length();

		labelLocationCombo = new IconCombo(this.group, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER, 6 * max);
		labelLocationCombo.setContent(pointLabelLocations, pointLabelImages, IconCombo.IMAGE_ON_RIGHT);
		labelLocationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	protected void addListeners()
	{
		defaultCheckbox.addListener(SWT.Selection, this);
        labelLocationCombo.addListener(SWT.Modify, this);

		// Spinner changes go through a DelayedModifyListener built with 1500, which forwards them
		// to handleEvent through addListener(this); it is also told when the spinner is disposed.
		depthListener = new DelayedModifyListener(1500);
		depthSpinner.addListener(SWT.Modify, depthListener);
		depthSpinner.addListener(SWT.Dispose, depthListener);
		depthListener.addListener(this);
	}

	/**
	 * Detaches what addListeners attached so that the programmatic updates in setValues do not
	 * reach handleEvent and rewrite the chart; the null check covers a call made before
	 * addListeners has ever run.
	 */
	protected void removeListeners()
	{
		defaultCheckbox.removeListener(SWT.Selection, this);
        labelLocationCombo.removeListener(SWT.Modify, this);

		if (depthListener != null)
		{
			depthSpinner.removeListener(SWT.Modify, depthListener);
			depthSpinner.removeListener(SWT.Dispose, depthListener);

			depthListener = null;
		}
	}
	
	public void setValues(NFGraph graph)
	{
		removeListeners();

		super.setValues(graph);

		// The graph has to be an NFLinechart; any other graph type fails here with a
		// ClassCastException.
		NFLinechart lchart = (NFLinechart) super.graph;

		int depth = lchart.getDepth();

		// A depth of -1 means default: the checkbox is ticked and the spinner disabled.
		boolean def = (depth == -1);

		defaultCheckbox.setSelection(def);
		depthSpinner.setEnabled(!def);

		// In the default case the spinner still shows 10, so unticking the checkbox later writes
		// depth 10 unless the user edits the spinner first.
		if (depth >= 0)
			depthSpinner.setValue(depth, false);
		else
			depthSpinner.setValue(10, false);

        // Only the first line set decides the combo entry; a missing or empty series, or a null
        // first set, shows entry 0.
        NFLineSeries lset = lchart.getLineSeries();
        
        if (lset != null && lset.size() > 0)
        {
           NFLineSet s = (NFLineSet) lset.elementAt(0);
           if (s != null)
           {
             int labelLocation = s.getLineValueLabelStyle();
              
             // A style s above 0 selects entry s - 2, so style 3 selects entry 1, which matches
             // the i + 2 written back in handleEvent.
             if (labelLocation > 0)
               labelLocationCombo.setValue(pointLabelLocations[labelLocation - 2], pointLabelImages[labelLocation - 2]);
             else
               labelLocationCombo.setValue(pointLabelLocations[0], pointLabelImages[0]);
           }  //if series not null
           else
               labelLocationCombo.setValue(pointLabelLocations[0], pointLabelImages[0]);
               
        }   //if line series not null
        else
               labelLocationCombo.setValue(pointLabelLocations[0], pointLabelImages[0]);

		addListeners();
	}

	/**
	 * The chart is re-read from the editor state on each event instead of using the graph cached
	 * by setValues, so edits land on the current chart.
	 */
	public void handleEvent(Event event)
	{
		super.graph = super.ces.getChart();

		NFLinechart lchart = (NFLinechart) super.graph;
        
		if (event.widget == depthSpinner)
		{
			// Invalid spinner text leaves the depth as it was, but writeGraph below still runs.
			if (depthSpinner.isValid())
			{
				lchart.setDepth(depthSpinner.getValue().intValue());
			}
		}
		else if (event.widget == defaultCheckbox)
		{
			boolean selection = defaultCheckbox.getSelection();

			depthSpinner.setEnabled(!selection);

			// Ticking stores -1; unticking restores whatever value the spinner currently holds.
			if (selection)
			{
				lchart.setDepth(-1);
			}
			else
				lchart.setDepth(depthSpinner.getValue().intValue());
		}
        else if (event.widget == labelLocationCombo)
        {
            // The combo returns the caption text, so its index is recovered by matching it against
            // pointLabelLocations.
            String selectedLocation = labelLocationCombo.getValue();

            NFLineSeries lset = lchart.getLineSeries();
            
            for (int i = 0; i < pointLabelLocations.length; i++)
            {
               if (selectedLocation.equals(pointLabelLocations[i]))
               {
                  // Every line set in the series gets the same style: entry 1 writes 3, entry 4
                  // writes 6, and entry 0 writes NONE.
                  for (int j = 0; j < lset.getSize(); j++)
                  {
	                   NFLineSet ls = (NFLineSet) lset.elementAt(j);
	                   if (i > 0) 
	                	   ls.setLineValueLabelStyle(i+2);
	                   else 
	                	   ls.setLineValueLabelStyle(NFValueLabelConstants.NONE);
                   }
                   try
                   {
                    lchart.setLineSeries(lset);
                   }
                   catch (NFParamException pe)
                   {
                	   pe.printStackTrace();
                   }
                   // Stops at the first matching caption.
                   break;
               }

            }
        }
		// Runs after every event, including spinner input that was rejected above.
		writeGraph();
	}
}
