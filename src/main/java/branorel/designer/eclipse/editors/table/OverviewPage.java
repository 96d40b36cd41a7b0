/*
 * Builds the table-wide settings page of the table editor and keeps its widgets in step with the
 * shared TextTableDescriptor. The constructor creates the widgets, loads them from the descriptor,
 * and only then attaches listeners, so the initial values are not written back. After that, every
 * edit arrives in handleEvent. handleEvent picks the matching descriptor setter by comparing the
 * event's widget with each field, then reports the change through notifyOfModify. refreshControls
 * reloads all widgets from the descriptor when the model has changed elsewhere.
 */
package branorel.designer.eclipse.editors.table;

import chartworks.es.resources.TextTableDescriptor;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

//======================================================================================
public class OverviewPage extends AbstractComponent implements Listener
{
	protected Label stylesLabel  									= null;
	protected StyleCombo stylesCombo 							= null;

	protected Label lineNumbersLabel  						= null;
	protected Button lineNumbersCheck 						= null;

	protected Label captionLabel		 				  	= null;
	protected	MultiLineText captionText 					= null;

	protected Label captionStyleLabel 						= null;
	protected StyleCombo captionStyleCombo 				= null;
	
  protected Label linkStyleLabel								= null;
  protected StyleCombo linkStyleCombo      			= null;	

	protected Label alternateRowStyleLabel    		= null;
	protected StyleCombo alternateRowStyleCombo   = null;	

	protected Label columnDefaultStyleLabel    		= null;
	protected StyleCombo columnDefaultStyleCombo  = null;	

	protected Group tableStyleGroup								= null;	
	protected Group tableCaptionGroup							= null;	
	protected Group rowGroup											= null;
	protected Group columnGroup                   = null;

	protected Label firstRowLabel									= null;
	protected Button firstRowCheck								= null;
	
	/**
	 * Project name handed to every StyleCombo built in createPartControl, so it must be assigned
	 * before that method runs.
	 */
	protected String projectName								  = null;
	protected Button resolveStylesCheck                    =null;

	//==============================================
	public OverviewPage(Composite p, int style, TextTableDescriptor state, String pn,IFile currentFile)
	{
	  super(p,style,state,currentFile);
	  // Assigned before createPartControl because each StyleCombo built there receives
	  // projectName.
	  projectName = pn;
	  createPartControl();
	  // Values are loaded before addListeners, so the setText and setSelection calls made here
	  // cannot reach handleEvent and be written back into the descriptor as edits.
	  initializeControls();
	  addListeners();
	}

	//==============================================
	protected void createPartControl()
	{
		Label label = null;
		Control control = null;
	     
		// RowLayout places the table style group and the row/column container side by side in one
		// row.
		this.setLayout(new RowLayout());

		////////////////////////////////////
		// Table Style Group
		////////////////////////////////////
		tableStyleGroup = new Group(this,SWT.NULL);
		tableStyleGroup.setText(DesignerResources.getString("OverviewPage.tableStyleGroup.label"));
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		// Two columns: a right-aligned label in the first and its control in the second, one pair
		// per grid row.
		tableStyleGroup.setLayout(gridLayout);

		// Table Styles
		stylesLabel = new Label(tableStyleGroup, SWT.NULL);
		stylesLabel.setText(DesignerResources.getString("OverviewPage.stylesLabel.label"));
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER);
		stylesLabel.setLayoutData(gd);
		  // Each StyleCombo is read-only and tagged with the kind of style it lists. It receives
		  // the descriptor's table style sheet, or null when there is no descriptor or no sheet.
		  // The other combos below repeat these arguments and change only the kind.
		  stylesCombo = new StyleCombo(tableStyleGroup,
		                             SWT.DROP_DOWN|SWT.READ_ONLY,
		                             StyleCombo.TABLE, //WhichPage
		                             projectName,  //ProjectName
		                             null/*filename*/,
		                             (state != null && state.getTableStyleSheet() != null) ? state.getTableStyleSheet() : null,
		                             currentFile);                     
		gd = new GridData(260);
		// Lets the combo column take whatever extra width the group has.
		gd.grabExcessHorizontalSpace = true;
		stylesCombo.setLayoutData(gd);			

		captionLabel = new Label(tableStyleGroup, SWT.NULL);
		captionLabel.setText(DesignerResources.getString("OverviewPage.captionLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER);
		captionLabel.setLayoutData(gd);

		// Table Caption Text
		captionText = new MultiLineText(tableStyleGroup, 0/*style*/, 150, 4 /*text height*/);

		// Table Caption Style
		captionStyleLabel = new Label(tableStyleGroup, SWT.NULL);
		captionStyleLabel.setText(DesignerResources.getString("OverviewPage.captionStyleLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER);
		captionStyleLabel.setLayoutData(gd);
		captionStyleCombo = new StyleCombo(tableStyleGroup,
		                             SWT.DROP_DOWN|SWT.READ_ONLY,
		                             StyleCombo.TABLECAPTIONTEXT, //WhichPage
		                             projectName,  //ProjectName
		                             null/*filename*/,
		                             (state != null && state.getTableStyleSheet() != null) ? state.getTableStyleSheet() : null,
		                             currentFile);                     
		gd = new GridData(260);
		gd.grabExcessHorizontalSpace = true;
		captionStyleCombo.setLayoutData(gd);			

		// Link Style
		linkStyleLabel = new Label(tableStyleGroup, SWT.NULL);
		linkStyleLabel.setText(DesignerResources.getString("OverviewPage.linkStyleLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER);
		linkStyleLabel.setLayoutData(gd);
		linkStyleCombo = new StyleCombo(tableStyleGroup,
		                             SWT.DROP_DOWN|SWT.READ_ONLY,
		                             StyleCombo.LINKSTYLETEXTBOX, //WhichPage
		                             projectName,  //ProjectName
		                             null/*filename*/,
		                             (state != null && state.getTableStyleSheet() != null) ? state.getTableStyleSheet() : null,
		                             currentFile);                     
		gd = new GridData(260);
		gd.grabExcessHorizontalSpace = true;
		linkStyleCombo.setLayoutData(gd);			

	  //Filler
	  new Label(tableStyleGroup, SWT.NULL);
		// The unlabeled filler label just above takes the first column, so this checkbox lands in
		// the second column under the combos.
		resolveStylesCheck = new Button(tableStyleGroup,SWT.CHECK);
		resolveStylesCheck.setText(DesignerResources.getString("OverviewPage.resolveStylesCheck.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_CENTER);
		resolveStylesCheck.setLayoutData(gd);
		
		////////////////////////////////////		
		//Column and Row Container
		/////////////////////////////////////
		Composite colrowComp = new Composite(this,0);
		// A default single-column grid, so the row group sits above the column group; zero margins
		// keep the two groups flush with the container's edges.
		gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth  = 0;
		colrowComp.setLayout(gridLayout);

		/////////////////////////////////////
		// Row Group
		/////////////////////////////////////
		rowGroup = new Group(colrowComp,SWT.NULL);
		rowGroup.setText(DesignerResources.getString("OverviewPage.rowGroup.label"));
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		rowGroup.setLayout(gridLayout);

		// Alternate Row Style
		alternateRowStyleLabel = new Label(rowGroup, SWT.NULL);
		alternateRowStyleLabel.setText(DesignerResources.getString("OverviewPage.alternateRowStyleLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER);
		alternateRowStyleLabel.setLayoutData(gd);

		// Uses the same TABLETEXT kind as the column default combo further down.
		alternateRowStyleCombo = new StyleCombo(rowGroup,
		                             SWT.DROP_DOWN|SWT.READ_ONLY,
		                             StyleCombo.TABLETEXT, //WhichPage
		                             projectName,  //ProjectName
		                             null/*filename*/,
		                             (state != null && state.getTableStyleSheet() != null) ? state.getTableStyleSheet() : null,
		                             currentFile);                     
		gd = new GridData(260);
		gd.grabExcessHorizontalSpace = true;
		alternateRowStyleCombo.setLayoutData(gd);			

		lineNumbersCheck = new Button(rowGroup,SWT.CHECK);
		lineNumbersCheck.setText(DesignerResources.getString("OverviewPage.lineNumbersLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_CENTER);
		// Spans both columns because no label precedes this checkbox in the row group.
		gd.horizontalSpan = 2;
		lineNumbersCheck.setLayoutData(gd);


		///////////////////////////////
		// Column Group
		////////////////////////////////
		columnGroup = new Group(colrowComp,SWT.NULL);
	    columnGroup.setText(DesignerResources.getString("OverviewPage.columnGroup.label"));
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		columnGroup.setLayout(gridLayout);	    	

		columnDefaultStyleLabel = new Label(columnGroup, SWT.NULL);
		columnDefaultStyleLabel.setText(DesignerResources.getString("Overview.columnGroup.defaultcolumn.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_CENTER);
		// Unlike the other style labels, this one is left-aligned.
		columnDefaultStyleLabel.setLayoutData(gd);

		columnDefaultStyleCombo = new StyleCombo(columnGroup,
		                             SWT.DROP_DOWN|SWT.READ_ONLY,
		                             StyleCombo.TABLETEXT, //WhichPage
		                             projectName,  //ProjectName
		                             null/*filename*/,
		                             (state != null && state.getTableStyleSheet() != null) ? state.getTableStyleSheet() : null,
		                             currentFile);                     
		gd = new GridData(260);
		gd.grabExcessHorizontalSpace = true;
		columnDefaultStyleCombo.setLayoutData(gd);			

		firstRowCheck = new Button(columnGroup,SWT.CHECK);
		firstRowCheck.setText(DesignerResources.getString("OverviewPage.firstRowLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_CENTER);
		// Spans both grid columns, like the line numbers checkbox.
		gd.horizontalSpan = 2;
		firstRowCheck.setLayoutData(gd);

		// Sizes the page to the preferred size of its groups.
		this.pack();
	}

	//==============================================
	protected void initializeControls()
	{
		// Each string value goes through noNull with an empty default before setText; the three
		// checkboxes take the descriptor's booleans directly.
		captionText.setText(noNull(state.getTableCaption(),""));
		stylesCombo.setText(noNull(state.getTableClass(),""));
		alternateRowStyleCombo.setText(noNull(state.getAlternateRowClass(),""));
		columnDefaultStyleCombo.setText(noNull(state.getColumnDefaultClass(),""));
		captionStyleCombo.setText(noNull(state.getTableCaptionClass(),""));
		linkStyleCombo.setText(noNull(state.getTableLinkClass(),""));
		lineNumbersCheck.setSelection(state.lineNumberingEnabled());
		firstRowCheck.setSelection(state.firstRowIsColumnNames());
		resolveStylesCheck.setSelection(state.getResolveStyles());
	}

	//==============================================
	public void refreshControls()
	{
	  // By this point the listeners are attached, so these setters can fire events into
	  // handleEvent. PresentationPage calls this method between setNotify(false) and
	  // setNotify(true).
	  initializeControls();
	}
	
	//==============================================
	protected void addListeners()
	{
		// The text and combos report SWT.Modify, the checkboxes SWT.Selection, and the page itself
		// SWT.Dispose; all of them land in handleEvent.
		captionText.addListener(SWT.Modify, this);
		stylesCombo.addListener(SWT.Modify, this);
		alternateRowStyleCombo.addListener(SWT.Modify, this);
		columnDefaultStyleCombo.addListener(SWT.Modify, this);
		captionStyleCombo.addListener(SWT.Modify, this);
		linkStyleCombo.addListener(SWT.Modify,this);
		lineNumbersCheck.addListener(SWT.Selection, this);
		firstRowCheck.addListener(SWT.Selection,this);
		resolveStylesCheck.addListener(SWT.Selection,this);
		this.addListener(SWT.Dispose, this);
	}
	
	//==============================================
	public void handleEvent(Event evt)
	{
		// Dispatch is by widget identity, and each branch copies one widget's current value into
		// its descriptor setter. Events from any other widget return without notifying. Recognized
		// edits fall through to notifyOfModify at the end, which PresentationPage receives through
		// its SWT.Modify listener on this page.
		Widget w = evt.widget;
		if (w == captionText)
			state.setTableCaption(captionText.getText());
		else if (w == stylesCombo)
			state.setTableClass(stylesCombo.getText());
		else if (w == alternateRowStyleCombo)
		{
			String style = alternateRowStyleCombo.getText();
			// Choosing "Undefined" in any letter case clears the alternate row class by storing
			// null. For example, "UNDEFINED" becomes null, while an empty string is stored as is.
			// The other combos store their text unchanged.
			if (style != null && style.equalsIgnoreCase("Undefined"))
				style = null;
			state.setAlternateRowClass(style);
		}	
		else if (w == columnDefaultStyleCombo)
		{
			String style = columnDefaultStyleCombo.getText();
			// Same mapping as the alternate row combo: "Undefined" clears the column default class
			// to null.
			if (style != null && style.equalsIgnoreCase("Undefined"))
				style = null;
			state.setColumnDefaultClass(style);
		}	
		else if (w == captionStyleCombo)
			state.setCaptionClass(captionStyleCombo.getText());
		else if (w == linkStyleCombo)
			state.setTableLinkClass(linkStyleCombo.getText());
		else if (w == lineNumbersCheck)
			state.setLineNumberingEnabled(lineNumbersCheck.getSelection());
	    else if (w == firstRowCheck)
			state.setFirstRowIsColumnNames(firstRowCheck.getSelection());
	    else if (w == resolveStylesCheck)
			state.setResolveStyles(resolveStylesCheck.getSelection());
	    else if ( w == this)
	    {
	      // Disposal is handed to disposeEvent and returns early, so no modify notification is
	      // sent for it.
	      disposeEvent(evt);
	      return;
	    }	    
    	else
			return;
          
        //Change in model happened, notify listeners.
        notifyOfModify(evt);
	}

}
