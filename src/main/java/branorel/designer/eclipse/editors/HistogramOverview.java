/*
 * Adds histogram settings to the bar chart panel: a histogram type, optional integer minimum and
 * maximum bounds for the scale, and a bin type with a bin size. setValues loads them from the
 * NFHistogramchart while listeners are detached. handleEvent filters keystrokes on Verify events;
 * on Modify or Selection it rebuilds the scale or bin object from the widgets, stores it on the
 * chart and calls writeGraph(). Events from any other widget go on to the BarOverview handler.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.histogram.NFHistogramBin;
import branorel.pro.charts.histogram.NFHistogramScale;
import branorel.pro.charts.histogram.NFHistogramchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class HistogramOverview extends BarOverview implements Listener
{
	private Combo histogramTypeCombo;
	private Text scaleMinText;
	private Text scaleMaxText;
	private Combo binTypeCombo;
	private Text binSizeText;		

	public HistogramOverview(Composite parent, ChartEditorState ses)
	{
		super(parent, ses);		
	}
	
	public HistogramOverview(Composite parent, String label)
	{
		super(parent, label);		
	}
	
	public void initWidgets()
	{		
		super.initWidgets(DesignerResources.getString("HistogramOverview.overviewLabel"));
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("HistogramOverview.histogramTypeLabel"));
		histogramTypeCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
		histogramTypeCombo.setItems(DesignerResources.getStringArray("HistogramOverview.histogramType"));
		histogramTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("HistogramOverview.histogramScaleLabel"));
		// Min and max share one row: a four-column composite with no margins holds caption, field,
		// caption, field.
		Composite scaleComposite = new Composite(group, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.numColumns = 4;
		scaleComposite.setLayout(layout);
		
		new Label(scaleComposite, SWT.NONE).setText(DesignerResources.getString("HistogramOverview.histogramScaleMinLabel"));
		scaleMinText = new Text(scaleComposite, SWT.BORDER);
		
		new Label(scaleComposite, SWT.NONE).setText(DesignerResources.getString("HistogramOverview.histogramScaleMaxLabel"));
		scaleMaxText = new Text(scaleComposite, SWT.BORDER);
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("HistogramOverview.histogramBinLabel"));
		Composite binComposite = new Composite(group, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.numColumns = 4;
		binComposite.setLayout(layout);
		
		new Label(binComposite, SWT.NONE).setText(DesignerResources.getString("HistogramOverview.histogramBinTypeLabel"));		
		binTypeCombo = new Combo(binComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		binTypeCombo.setItems(DesignerResources.getStringArray("HistogramOverview.histogramBinType"));
		binTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		new Label(binComposite, SWT.NONE).setText(DesignerResources.getString("HistogramOverview.histogramBinSizeLabel"));		
		binSizeText = new Text(binComposite, SWT.BORDER);
		GridData data = new GridData();
		data.widthHint = 33;
		binSizeText.setLayoutData(data);				
	}
	
	public void setValues(NFGraph theChart)
	{
		super.setValues(theChart);
		removeListeners();
		
		// The histogram type is used directly as the combo index here and in handleEvent, so the
		// order of the resource item array must match the chart's type values.
		histogramTypeCombo.select(((NFHistogramchart)graph).getHistogramType());
		
		// A null bound clears the field.
		if(((NFHistogramchart)graph).getHistogramScale().getMin() != null)
			scaleMinText.setText(((NFHistogramchart)graph).getHistogramScale().getMin().toString());
		else
			scaleMinText.setText("");
		
		if(((NFHistogramchart)graph).getHistogramScale().getMax() != null)
			scaleMaxText.setText(((NFHistogramchart)graph).getHistogramScale().getMax().toString());
		else
			scaleMaxText.setText("");
		
		binTypeCombo.select(((NFHistogramchart)graph).getHistogramBin().getBinType());
		
		binSizeText.setText(Integer.toString(((NFHistogramchart)graph).getHistogramBin().getBinSize()));
		// The bin size is always shown, but its field is disabled when the bin type is
		// NFHistogramBin.AUTO.
		binSizeText.setEnabled(((NFHistogramchart)graph).getHistogramBin().getBinType() != NFHistogramBin.AUTO);
	
		addListeners();
	}
	
	protected void addListeners()
	{
		// Superclass listeners are attached first. Each text field gets both Verify and Modify, so
		// handleEvent sees two event types from the same widget and branches on event.type.
		super.addListeners();
		histogramTypeCombo.addListener(SWT.Selection,this);
		scaleMinText.addListener(SWT.Verify,this);
		scaleMinText.addListener(SWT.Modify,this);
		scaleMaxText.addListener(SWT.Verify, this);
		scaleMaxText.addListener(SWT.Modify, this);
		binTypeCombo.addListener(SWT.Selection, this);
		binSizeText.addListener(SWT.Verify, this);
		binSizeText.addListener(SWT.Modify, this);
	}
	
	protected void removeListeners()
	{
		super.removeListeners();
		histogramTypeCombo.removeListener(SWT.Selection, this);
		scaleMinText.removeListener(SWT.Verify, this);
		scaleMinText.removeListener(SWT.Modify, this);
		scaleMaxText.removeListener(SWT.Verify, this);
		scaleMaxText.removeListener(SWT.Modify, this);
		binTypeCombo.removeListener(SWT.Selection, this);
		binSizeText.removeListener(SWT.Verify, this);
		binSizeText.removeListener(SWT.Modify, this);
	}
	
	public void handleEvent(Event event)
	{
		NFHistogramchart theChart = (NFHistogramchart)graph;
		
		if(event.widget == histogramTypeCombo)
		{
			theChart.setHistogramType(histogramTypeCombo.getSelectionIndex());
			writeGraph();
		}
		else if(event.widget == scaleMinText || event.widget == scaleMaxText)
		{
			if(event.type == SWT.Verify)
			{
				verifyNumericWithSpace(event);
			}
			else
			{
				// A new scale is built from both fields on every edit, so changing one bound also
				// rewrites the other. An empty field becomes null, meaning no bound; for example
				// min "" and max "100" give null and 100.
				NFHistogramScale scale = new NFHistogramScale();
				
				scale.setMin(scaleMinText.getText().trim().length() == 0 ? null : Integer.valueOf(scaleMinText.getText().trim()));
				scale.setMax(scaleMaxText.getText().trim().length() == 0 ? null : Integer.valueOf(scaleMaxText.getText().trim()));				
				theChart.setHistogramScale(scale);	
				writeGraph();
			}
		}
		else if(event.widget == binTypeCombo || event.widget == binSizeText)
		{
			if(event.type == SWT.Verify)
			{
				// Digits are enforced only when the bin type index is not 0; at index 0 the size
				// field is disabled by the branch below.
				if(binTypeCombo.getSelectionIndex() != 0)
					verifyNumericWithSpace(event);
			}
			else
			{
				// Index 0 disables the size field and any other index enables it; the bin is then
				// rebuilt from both controls, whichever one fired.
				if(event.widget == binTypeCombo)
				{
					if(((Combo)event.widget).getSelectionIndex() == 0)
					{
						binSizeText.setEnabled(false);
					}
					else
					{
						binSizeText.setEnabled(true);
					}
				}
				
				NFHistogramBin bin = new NFHistogramBin();
				bin.setBinType(binTypeCombo.getSelectionIndex());
				bin.setBinSize(binSizeText.getText().trim().length() == 0 ? null : Integer.valueOf(binSizeText.getText().trim()));
				theChart.setHistogramBin(bin);	
				writeGraph();
			}
		}
		else
		{
			super.handleEvent(event);
		}		
	}
	
	public void verifyNumeric(Event e)
	{
		// Accepts only text that is exactly one digit, so a deletion (empty text) or a paste of
		// several characters is refused.
		if(!e.text.matches("[0-9]"))
			e.doit = false;
	}
	
	public void verifyNumericWithSpace(Event e)
	{
		// Same check, but empty text is let through so Backspace and Delete still work; a pasted
		// "12" is still refused because the pattern matches a single character.
		if(!e.text.matches("[0-9]") && e.text.length() != 0)
			e.doit = false;
	}
}
