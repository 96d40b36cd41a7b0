/*
 * Edits a list of fill patterns stored in a CSS style declaration and previews the selected one as
 * a chart background. setEditorCSSClass loads the patterns into the editable list. A Modify from
 * the list rebuilds the pattern vector from the list values and writes it back through saveCSS.
 * The vector's order must match the list rows, because the preview indexes it by the selection
 * index.
 */
package branorel.designer.eclipse.editors.styles;

import java.util.Vector;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.widgets.EditableList;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

public class PatternStyleListEditor extends SuperStyle implements Listener
{

	private NFVector patterns = null;
	// UI parts.
	protected Group patternListGroup;
	protected EditableList el;

	private StyleDeclaration cssDeclaration = null;
	/**
	 *	Set the superclass values.
	 */

	public PatternStyleListEditor(Composite parent, DesignerEditorFile editor,
		DesignerEditorFile file)
	{
		super(parent,editor, file);
	}

	protected void setEditorCSSClass(StyleDeclaration cssDeclaration)
	{
		this.cssDeclaration = cssDeclaration;
		// Replaces any earlier patterns. el must already exist, so makeEditorPanel has to run
		// before this.
		patterns = PatternStyleUtil.loadPatternsFromCSS(cssDeclaration);
		el.removeAll();
		if ( patterns != null && patterns.size() > 0)
		{
			for(int i=0;i < patterns.size();i++)
			{
				el.addItem(patterns.elementAt(i));
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.styles.SuperStyle#makeEditorPanel(Composite)
	 */
	protected void makeEditorPanel(Composite parent)
	{
		patternListGroup = new Group(parent,SWT.NONE);
		patternListGroup.setText("Pattern List");
		patternListGroup.setLayout(new GridLayout());

		el = new EditableList(patternListGroup, SWT.CHECK | SWT.MULTI );
		el.setLayoutData(new GridData(GridData.FILL_BOTH));
		el.setHeaderVisible(false);
		String[] headers = {"Patterns"};
		el.setAddAction( new PatternListAddAction(true,getProjectPath()));
		el.setModifyAction( new PatternModifyAction(true, getProjectPath()));
		el.setRenderer( new PatternStyleListRenderer());
		el.addListener(SWT.Modify, this );
		el.addListener(SWT.Selection,this);
		// One white colour is used for the list background, the list foreground and the button
		// foreground.
		Color c = new Color(el.getDisplay(),255,255,255);
		el.setListBackground(c);
		el.setListForeground(c);
		el.setButtonForeground(c);
	}
	/**
	 * @see Listener#handleEvent(Event)
	 */
	public void handleEvent(Event e)
	{
		try
		{
			if ( e.widget == el && e.type == SWT.Modify)
			{
				// A fresh vector is built each time, so removed or reordered rows are reflected
				// exactly.
				patterns = new NFVector();
				Vector v = el.getValues();
				for (int i =0; i < v.size();i++)
				{
					patterns.addElement(v.elementAt(i));
				}
				this.saveCSS();
			}
			// Every event, including Selection, still goes to the superclass handler after any
			// save.
			super.handleEvent(e);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void saveCSS()
	{
		// Writes to the declaration given by the last setEditorCSSClass call.
		PatternStyleUtil.savePatternCSS(patterns, patternListGroup.getDisplay(),cssDeclaration);
		writeStyleSheet();
	}

	/**
	 * 	Configure the preview chart
	 * 	@param graph the graph to configure
	 */
	protected void  configurePreviewChart(NFGraph graph)
	{
		NFFillPattern fp = null;
		// With no selection the chart gets a null background pattern. With several rows selected,
		// only the index from getSelectionIndex is used.
		if (el.getSelectionCount() > 0 )
		{
			fp = (NFFillPattern)patterns.elementAt(el.getSelectionIndex());
		}
		graph.setBackgroundFillPattern(fp);
	}


	protected void showSelected()
	{
		refreshPreview();
	}
}
