/*
 * Edits one circular edge highlight through two color fields, for the start and stop colors, and
 * two pixel-or-percentage fields, for size and gap, each beside a caption in a two-column grid.
 * populateUI copies a highlight object into the widgets with listeners detached.
 * handleComponentEvent copies a changed widget back into that same object and fires Modify on this
 * group only if the object reports a change. getCircularEdgeHighlight returns the very object
 * being edited, so a caller sees later edits in it.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.PixelPercentage;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCircularEdgeHighlight;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

/**
 * Editor for Pie Chart Edge Highlight Series.
 */
public class CircularEdgeHighlightStyleEditorGroup extends StyleEditorGroup 
{
	/**
	 * The highlight under edit; populateUI replaces it and handleComponentEvent changes it in
	 * place.
	 */
	private NFCircularEdgeHighlight highlight = new NFCircularEdgeHighlight();
	private ColorField startColorField, stopColorField;
	private PixelPercentage sizeField;
	private PixelPercentage gapField;
	protected String projectPath;
	
	
	public CircularEdgeHighlightStyleEditorGroup(Composite parent, int style, String projectPath)
	{
		super(parent, style, projectPath);
		// Assigned only after super returns, so this field is still null while the super
		// constructor runs.
		this.projectPath = projectPath;
	}
	
	/**
	 * Create the UI.
	 */
	protected void makePanel() 
	{
		this.setLayout(new GridLayout());

		Group group = new Group(this, SWT.NONE);
		group.setText(DesignerResources.getString("CircularEdgeHighlightStyleEditor.title"));

		Label l = null;

		//Create the editor.
		group.setLayout( new GridLayout(2, false) );
		
		// SWT.RIGHT aligns each caption's text toward its control in the next column.
		l = new Label(group, SWT.RIGHT);
		l.setText(DesignerResources.getString("CircularEdgeHighlightStyleEditor.startLabel"));
		this.startColorField = new ColorField(group, SWT.NONE, this.getDisplay());
		
		l = new Label(group, SWT.RIGHT);
		l.setText(DesignerResources.getString("CircularEdgeHighlightStyleEditor.stopLabel"));
		this.stopColorField = new ColorField(group, SWT.NONE, this.getDisplay());
		
		l = new Label(group, SWT.RIGHT);
		l.setText(DesignerResources.getString("CircularEdgeHighlightStyleEditor.sizeLabel"));
		this.sizeField = new PixelPercentage(group, false);

		// Pixel sizes are limited to 0 through 1000; no percentage limits are set here.
		this.sizeField.setPixelMinValue(0);
		this.sizeField.setPixelMaxValue(1000);
		
		l = new Label(group, SWT.RIGHT);
		l.setText(DesignerResources.getString("CircularEdgeHighlightStyleEditor.gapLabel"));
		this.gapField = new PixelPercentage(group, false);
		
		this.gapField.setPixelMinValue(0);
		this.gapField.setPixelMaxValue(1000);
	}

	/**
	 * Add component listeners.
	 */
	protected void addComponentListeners() 
	{
		this.startColorField.addListener(SWT.Modify, this);
		this.stopColorField.addListener(SWT.Modify, this);
		this.sizeField.addListener(SWT.Modify, this);
		this.gapField.addListener(SWT.Modify, this);
	}

	/**
	 * Remove component listeners.
	 */
	protected void removeComponentListeners() 
	{
		this.startColorField.removeListener(SWT.Modify, this);
		this.stopColorField.removeListener(SWT.Modify, this);
		this.sizeField.removeListener(SWT.Modify, this);
		this.gapField.removeListener(SWT.Modify, this);
	}
	
	/**
	 * Get the current Highlightseries
	 * @return the Highlight
	 */
	public NFCircularEdgeHighlight getCircularEdgeHighlight(){
		return this.highlight;
	}

	/**
	 * Populate the UI.
	 */
	protected void populateUI(NFBaseClass baseClass) 
	{
		// The cast happens before the try, so a non-highlight argument throws ClassCastException
		// to the caller while the listeners are still attached.
		this.highlight = (NFCircularEdgeHighlight)baseClass;
		// Detached so that filling the fields below doesn't come back through handleComponentEvent
		// as user edits.
		this.removeComponentListeners();

		//Set the values in the group.
		try
		{
			startColorField.setAWTColor(highlight.getStart());
			stopColorField.setAWTColor(highlight.getStop());
			sizeField.updateControls(this.highlight.getSize(), true);
			this.gapField.updateControls(this.highlight.getGap(), true);
		}
		catch(Exception e)
		{
			// Errors while filling are printed, and the listeners are still re-attached below.
			e.printStackTrace();
		}
		this.addComponentListeners();
	}

	
	/**
	 * Handle the event
	 */
	protected void handleComponentEvent(Widget item) 
	{
		try
		{
			// Clearing the flag first makes the check below reflect only this event's setter call.
			this.highlight.setModified(false);

			// Identity comparison: only the four fields built in makePanel match; any other widget
			// changes nothing, and since the flag stays false nothing is fired.
			if(item == this.startColorField)
				highlight.setStart(this.startColorField.getAWTColor());
			else if(item == this.stopColorField)
				highlight.setStop(stopColorField.getAWTColor());
			else if(item == this.sizeField)
				highlight.setSize(this.sizeField.getValue());
			else if(item == this.gapField){
				highlight.setGap(this.gapField.getValue());
			}

			//Notify the listeners
			if(this.highlight.getModified())
			{
				Event e = new Event();
				// The group sets itself as the source widget so listeners can tell which editor
				// changed.
				e.widget = this;
				this.notifyListeners(SWT.Modify, e);
			}
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
		}
	}
}
