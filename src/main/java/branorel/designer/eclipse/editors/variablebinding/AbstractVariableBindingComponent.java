/*
 * Base for chart-editor pages that bind chart parts (header, footer, left and right titles, legend
 * items, note sets, background active label) to variables and write each choice back into the
 * chart held by the editor state. A subclass must first set parmTree, formComposite, stackLayout
 * and blankLabel, then call setUpGeneralNodes and setUpGeneralTables, and attach listeners through
 * addGeneralListeners and addBaseListeners. Selecting a tree node goes through switchNode, which
 * picks the control shown in the stack. A Modify event goes through handleGeneralEvent, which
 * edits graph. Tables are built once and refreshed in place on later calls, so repeated setup
 * keeps the same widgets.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLabel;
import branorel.pro.common.NFLegend;
import branorel.pro.common.NFNoteSeries;
import branorel.pro.common.NFNoteSet;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFTitle;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Common abstract base class for variable binding pages.
 * Holds the variable bindings that are shared by the different types of plots.
 */
public abstract class AbstractVariableBindingComponent extends
        AbstractUIComponent {

	/**
	 * Editor state whose chart is copied into graph; both are replaced together by
	 * refreshControls(ChartEditorState).
	 */
	protected ChartEditorState state = null;
	protected static final int H_SPACING = 10;


	protected Composite formComposite = null;
	protected StackLayout stackLayout = null;
	protected Tree parmTree = null;

	protected TreeItem generalNode = null;
	protected TreeItem dataNode = null;
	protected TreeItem legendItemsNode = null;
	protected CDXTable legendItemsTable = null;
	protected Label legendItemsLabel = null;

	protected TreeItem notesNode = null;
	protected CDXTable notesTable = null;
	protected Label notesLabel = null;
		
	protected TreeItem backgroundActiveLabelNode = null;
	protected CDXTable backgroundActiveLabelTable = null;
	protected Label backgroundActiveLabelLabel = null; 

	protected TreeItem headerTextNode = null;
	protected CDXTable headerTextTable = null;
	protected TreeItem footerTextNode = null;
	protected CDXTable footerTextTable = null;
	protected TreeItem leftTitleNode = null;
	protected CDXTable leftTitleTable = null;
	protected TreeItem rightTitleNode = null;
	protected CDXTable rightTitleTable = null;
	protected TreeItem userDefinedNode = null;
	protected UserDefinedVariablesForm uForm = null;
	
	protected NFGraph graph = null;
	protected Properties properties = null;
	protected Label blankLabel = null;
	/**
	 * Tree node foreground used when a part is bound to a non-variable data source and cannot be
	 * edited here; canChangeColor marks editable nodes.
	 */
	protected Color cantChangeColor = null;
	protected Color canChangeColor = null;
	/**
	 * Filled lazily by getStylePath and kept for the life of the page.
	 */
	protected String cachedStylePath = null;

	protected int TREEHEIGHT=370;
	protected int TREEWIDTH=135;

	/**
	 * Starts at 50 and is replaced by the MaxDataSets runtime property only when that parses as an
	 * integer.
	 */
	protected int maxDataSets = 50; // TODO: How to determine?
	/**
	 * Number of note-set slots: it sizes the notes table's variable list and the loop in
	 * handleGeneralEvent.
	 */
	private int maxNoteSets;

	public AbstractVariableBindingComponent(Composite parent, int style, ChartEditorState state, Properties props) {
		super(parent, style);
		this.state = state;
		this.properties = props;
		graph = this.state.getChart();
		this.cantChangeColor = DesignerResources.getColor("VariableBinding.cantChangeColor");
		this.canChangeColor = DesignerResources.getColor("VariableBinding.canChangeColor");
		
			
		// A missing or non-numeric MaxNoteSets gives 20 slots; for example "30" gives 30 and "abc"
		// gives 20.
		String tmp = EmbeddedServer.getRuntimeProperty("MaxNoteSets");
		if (tmp!=null){
			try{
				this.maxNoteSets=Integer.parseInt(tmp);
			}catch(NumberFormatException e){
				this.maxNoteSets=20;
			}
		} else {
			this.maxNoteSets = 20;
		}
		// A missing or non-numeric MaxDataSets leaves the default 50, because the catch block is
		// empty.
		tmp = EmbeddedServer.getRuntimeProperty("MaxDataSets");
		if (tmp!=null){
			try{
				this.maxDataSets=Integer.parseInt(tmp);
			}catch(NumberFormatException e){
			}
		}
	}

	/**
	 * Swaps in the new state and its chart before refreshing, so the refreshed controls and later
	 * event handlers work on the new chart and not the old one.
	 */
	public void refreshControls(ChartEditorState state) {
		this.state = state;
		this.graph = state.getChart();
		refreshControls();
	}

	/**
	 * Binding attaches a CDX bean naming the LegendItems variable as the data object of the legend
	 * label vector. Unbinding detaches it only when the current data object is a CDX bean, so
	 * another kind of data source is left in place.
	 */
	protected void handleLegendItemsEvent() {
		NFLegend nflegend = graph.getLegend();
		// The chart may have no legend yet; a new one is made here and attached by the setLegend
		// call at the end.
		if (nflegend == null) {
			nflegend = new NFLegend();
		}
		NFVector legendItems = nflegend.getLegendLabels();
		if (legendItems == null) {
			legendItems = new NFVector();
		}
		if (this.legendItemsTable.getEnabled(DesignerResources.getCDXVariable("LegendItems"))) {
			// bind variable;
			NFCDXBean cdxbean = new NFCDXBean();
			cdxbean.setCDXVariable(DesignerResources.getCDXVariable("LegendItems"));
			NFProUtil.setDataObject(legendItems, cdxbean);
		} else {
			// remove variable			
			Object dataObject = NFProUtil.getDataObject(legendItems);
			if (dataObject != null && dataObject instanceof NFCDXBean) {
				NFProUtil.setDataObject(legendItems, null);
			}
		}
		legendItems.setModified(true);
		// When the vector has no user object, the legend is given null labels instead of this
		// vector.
		if (legendItems.getUserObject() == null) {
			nflegend.setLegendLabels(null);
		} else {
			nflegend.setLegendLabels(legendItems);
		}
		graph.setLegend(nflegend);
	}

	/**
	 * Sends a Modify event to the chart part owned by the widget that fired it, comparing widgets
	 * by identity. Returns true when the widget belongs to this class, so a subclass can fall
	 * through to its own widgets on false. The user-defined form is claimed but changes nothing
	 * here.
	 */
	protected boolean handleGeneralEvent(Event event) {
		Widget w = event.widget;
		if (w == legendItemsTable) {
			handleLegendItemsEvent();
			return true;
		} else if (w == notesTable) {
			NFNoteSeries noteSeries = graph.getNoteSeries();


			// Walks every slot, not only existing ones. Slot i uses the NoteSet variable formatted
			// with i+1, so slot 0 maps to the variable numbered 1.
			for (int i=0; i < maxNoteSets; i++) {
				String variable = DesignerResources.formatCDXVariable("NoteSet", "" + (i+1));
				NFNoteSet noteSet = null;
				if (noteSeries.size() > i && noteSeries.elementAt(i) instanceof NFNoteSet) {
					noteSet  = (NFNoteSet)noteSeries.elementAt(i);
				}
				if (this.notesTable.getEnabled(variable)) {
					NFCDXBean cdxbean = new NFCDXBean();
					cdxbean.setCDXVariable(variable);
					// A bound slot with no set gets a new pixel-mapped note set with its standard
					// name and the default style class, and a style bean is stored on the series
					// under "label".
					if (noteSet == null) {
						noteSet = new NFNoteSet(new NFAxisMap(NFAxisMap.PIXEL, NFAxisMap.PIXEL));
						Util.setStandardSetName(noteSet, i);
						Util.setStyleClass(noteSet, 
								DesignerResources.getString("StylesUtil.defaultValue"), true, this.getStylePath());
						NFProUtil.setUserObject(noteSeries, Util.getStyleBean(noteSet, true, this.getStylePath()), "label");
					}
					NFProUtil.setDataObject(noteSet, cdxbean);
					noteSet.setModified(true);
					noteSeries.setElementAt(noteSet, i);
				} else {
					// An unbound slot that held a set is reset, renamed to its standard name and
					// stripped of its data object before the slot is set to null.
					if (noteSet != null) {
						noteSet.reset();
						Util.setStandardSetName(noteSet, i);
						NFProUtil.setDataObject(noteSet, null);
						noteSet.setModified(true);
					}
					noteSeries.setElementAt(null, i);
				}
			}
			graph.setNoteSeries(noteSeries);
			return true;
		} else if (w == backgroundActiveLabelTable) {
			NFActiveLabel activeLabel = graph.getBackgroundActiveLabel();
			String VBLname = DesignerResources.getCDXVariable("BackgroundActiveLabel");
			// Unlike the legend, unbinding here removes any data object without checking its type,
			// and the modified flag is set only when binding.
			if (this.backgroundActiveLabelTable.getEnabled(VBLname)) {
				NFCDXBean cdxbean = new NFCDXBean();
				cdxbean.setCDXVariable(VBLname);
				NFProUtil.setDataObject(activeLabel, cdxbean);
				activeLabel.setModified(true);
			} else {
				NFProUtil.setDataObject(activeLabel, null);
			}
			graph.setBackgroundActiveLabel(activeLabel);
			return true;
		} else if (w == headerTextTable) {
			NFTitle title = graph.getHeader();
			// Binding puts the variable's name itself into the title text and then makes sure the
			// title has a style; unbinding sets empty text. The footer, left title and right title
			// branches below follow the same pattern.
			if (this.headerTextTable.getEnabled(DesignerResources.getCDXVariable("HeaderText"))) {
				title.setText(DesignerResources.getCDXVariable("HeaderText"));
				checkTitleStyle(title);
			} else {
				title.setText("");
			}
			graph.setHeader(title);
			return true;
		} else if (w == footerTextTable) {
			NFTitle title = graph.getFooter();
			if (this.footerTextTable.getEnabled(DesignerResources.getCDXVariable("FooterText"))) {
				title.setText(DesignerResources.getCDXVariable("FooterText"));
				checkTitleStyle(title);
			} else {
				title.setText("");
			}
			graph.setFooter(title);
			return true;
		} else if (w == leftTitleTable) {
			NFTitle title = graph.getLeftTitle();
			if (this.leftTitleTable.getEnabled(DesignerResources.getCDXVariable("LeftTitleText"))) {
				title.setText(DesignerResources.getCDXVariable("LeftTitleText"));
				checkTitleStyle(title);
			} else {
				title.setText("");
			}
			graph.setLeftTitle(title);
			return true;
		} else if (w == rightTitleTable) {
			NFTitle title = graph.getRightTitle();
			if (this.rightTitleTable.getEnabled(DesignerResources.getCDXVariable("RightTitleText"))) {
				title.setText(DesignerResources.getCDXVariable("RightTitleText"));
				checkTitleStyle(title);
			} else {
				title.setText("");
			}
			graph.setRightTitle(title);
			return true;
		} else if (w == uForm) {
			return true;
		}
		return false;
	}

	/**
	 * If the label of the given NFTitle has no style yet, makes sure
	 * the label and region exist and applies the default style
	 * class and the title text as style data.
	 * @param title the NFTitle bean to check
	 */
	protected void checkTitleStyle(NFTitle title) {
		// Runs only when the label has no style object, so a title that is already styled keeps
		// its style.
		if (NFProUtil.getStyleObject(title.getLabel()) == null) {
			if (title.getLabel() == null) {
				title.setLabel(new NFLabel());
			}
			if (title.getRegion() == null) {
				title.setRegion(new NFRegion());
			}
			// Reads the style path straight from the editor input, not through the cached
			// getStylePath and its fallback.
			String fileName = Util.getStylePathFromEditor(state.getEditorInput());
			Util.setStyleClass(title.getLabel(), DesignerResources.getString("StylesUtil.defaultValue"), true, fileName);
			Util.setStyleClass(title.getRegion(), DesignerResources.getString("StylesUtil.defaultValue"), true, fileName);
			Util.setStyleData(title.getLabel(), title.getText(), true, fileName);	
		}
	}

	/**
	 * Inserting at index 0 puts the general node first, ahead of any nodes the subclass added
	 * earlier. Header, footer, left title, right title and legend items go under it; notes,
	 * background active label and data are appended at top level. parmTree must already be set.
	 */
	protected void setUpGeneralNodes() {
		generalNode = new TreeItem(parmTree, SWT.NONE, 0);
		generalNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.generalNode.label"));
		headerTextNode = new TreeItem(generalNode, SWT.NONE);
		headerTextNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.headerTextNode.label"));
		footerTextNode = new TreeItem(generalNode, SWT.NONE);
		footerTextNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.footerTextNode.label"));
		leftTitleNode = new TreeItem(generalNode, SWT.NONE);
		leftTitleNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.leftTitleNode.label"));
		rightTitleNode = new TreeItem(generalNode, SWT.NONE);
		rightTitleNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.rightTitleNode.label"));
		legendItemsNode = new TreeItem(generalNode, SWT.NONE);
		legendItemsNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.legendItemsNode.label"));
		notesNode = new TreeItem(parmTree, SWT.NONE);
		notesNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.notesNode.label"));
		backgroundActiveLabelNode = new TreeItem(parmTree, SWT.NONE);
		backgroundActiveLabelNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.backgroundActiveLabelNode.label"));
		dataNode = new TreeItem(parmTree, SWT.NONE);
		dataNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.dataNode.label"));
	}

	/**
	 * Appended at the end of the tree, so its position depends on when the subclass calls this.
	 */
	protected void setUpUserDefinedNode() {
		userDefinedNode = new TreeItem(parmTree, SWT.NONE);
		userDefinedNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.userDefinedNode.label"));
	}

	/**
	 * Hook that lets a subclass choose which vector holds the legend items; by default this is the
	 * legend's label vector.
	 */
	protected NFVector provideLegendItems(NFLegend legend) {
		return legend.getLegendLabels();
	}
	
	/**
	 * Resource-key hooks for the legend table's default and sample text, so a subclass can change
	 * the wording.
	 */
	protected String provideDefaultTextLegenditemsResourceName() {
		return "AbstractVariableBindingComponent.defaulttext.legenditems";
	}

	protected String provideSampleTextLegenditemsResourceName() {
		return "AbstractVariableBindingComponent.sampletext.legenditems";
	}
	
	/**
	 * Builds or refreshes the form controls, one per tree node. It reads node text, so
	 * setUpGeneralNodes must run first, and formComposite must be set. For legend items and notes,
	 * a non-CDX data bean swaps the table for a read-only label and marks the node with
	 * cantChangeColor.
	 */
	protected void setUpGeneralTables() {

		Label lab = null;
		
		NFDataBean databean = null;
		NFLegend nflegend = graph.getLegend();
		if (nflegend != null) {
			NFVector vec = provideLegendItems(nflegend);
			if (vec != null) {
				databean = (NFDataBean)NFProUtil.getDataObject(vec);
			}
		}
		// Example: a legend whose labels are fed by a plain data bean gets the label with the
		// "something else" message, and its table is disposed and nulled; a CDX bean or no bean at
		// all keeps a table.
		if (databean != null && databean instanceof NFCDXBean == false) {
			if (this.legendItemsTable != null) {
				this.legendItemsTable.dispose();
				this.legendItemsTable = null;
			}
			this.legendItemsLabel = new Label(formComposite, SWT.NONE);
			this.legendItemsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", this.legendItemsNode.getText()));
			this.legendItemsNode.setForeground(this.cantChangeColor);
		} else {
			if (this.legendItemsLabel != null) {
				this.legendItemsLabel.dispose();
				this.legendItemsLabel = null;
			}
			// The table is created on the first call only. Later calls refresh it with
			// notification switched off around the refresh.
			if (this.legendItemsTable == null) {
				this.legendItemsTable = new CDXTable(formComposite, SWT.NONE, 
					DesignerResources.getCDXVariable("LegendItems"),
					properties,
					DesignerResources.getString(provideDefaultTextLegenditemsResourceName()),
					DesignerResources.getString(provideSampleTextLegenditemsResourceName())
					);
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace=true;
				gd.grabExcessHorizontalSpace=true;
				this.legendItemsTable.setLayoutData(gd);
			} else {
				this.legendItemsTable.setNotify(false);
				this.legendItemsTable.refreshControls(true);
				this.legendItemsTable.setNotify(true);
			}
			this.legendItemsNode.setForeground(this.canChangeColor);
		}

		// Only the first note set decides whether the notes binding can be edited here.
		NFNoteSeries nfnotes = graph.getNoteSeries();
		NFNoteSet nfnote = null;
		if (nfnotes.size() > 0) {
			nfnote  = (NFNoteSet)nfnotes.elementAt(0);
		}
		databean = null;
		if (nfnote != null) {
			databean = (NFDataBean)NFProUtil.getDataObject(nfnote);
		}
		if (databean != null && databean instanceof NFCDXBean == false) {
			if (this.notesTable != null) {
				this.notesTable.dispose();
				this.notesTable = null;
			}
			this.notesLabel = new Label(formComposite, SWT.NONE);
			this.notesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", this.notesNode.getText()));
			this.notesNode.setForeground(this.cantChangeColor);
		} else {
			if (this.notesLabel != null) {
				this.notesLabel.dispose();
				this.notesLabel = null;
			}
			if (this.notesTable == null) {
				// One variable per slot, numbered from 1 to maxNoteSets, matching the names used
				// in handleGeneralEvent.
				String[]cVars = new String[this.maxNoteSets];
				for (int i=0; i < this.maxNoteSets; i++) {
					cVars[i] = DesignerResources.formatCDXVariable("NoteSet", "" + (i+1));
				}
				notesTable = new CDXTable(formComposite, SWT.NONE, cVars,
						properties,
						DesignerResources.getString("AbstractVariableBindingComponent.defaulttext.notes"),
						DesignerResources.getString("AbstractVariableBindingComponent.sampletext.notes")
				);
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace=true;
				gd.grabExcessHorizontalSpace=true;
				this.notesTable.setLayoutData(gd);
				
			} else {
				this.notesTable.setNotify(false);
				this.notesTable.refreshControls(true);
				this.notesTable.setNotify(true);
			}
			this.notesNode.setForeground(this.canChangeColor);
		}

		// Always a table, whatever data source the active label has; there is no read-only branch
		// for this part.
		if (this.backgroundActiveLabelTable == null) {
			this.backgroundActiveLabelTable = new CDXTable(formComposite, SWT.NONE, 
					DesignerResources.getCDXVariable("BackgroundActiveLabel"),
					properties,
					DesignerResources.getString("AbstractVariableBindingComponent.defaulttext.backgroundactivelabel"),
					DesignerResources.getString("AbstractVariableBindingComponent.sampletext.backgroundactivelabel")
			);
			GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			gd.grabExcessVerticalSpace=true;
			gd.grabExcessHorizontalSpace=true;
			this.backgroundActiveLabelTable.setLayoutData(gd);
		} else {
			this.backgroundActiveLabelTable.setNotify(false);
			this.backgroundActiveLabelTable.refreshControls(true);
			this.backgroundActiveLabelTable.setNotify(true);
		}		

		if (this.headerTextTable ==	null) {
			this.headerTextTable = new CDXTable(this.formComposite, SWT.NONE, 
					DesignerResources.getCDXVariable("HeaderText"),
					this.properties,
					DesignerResources.getString("AbstractVariableBindingComponent.defaulttext.headertext"),
					DesignerResources.getString("AbstractVariableBindingComponent.sampletext.headertext")
			);
			GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			gd.grabExcessVerticalSpace=true;
			gd.grabExcessHorizontalSpace=true;
			this.headerTextTable.setLayoutData(gd);
		} else {
			this.headerTextTable.setNotify(false);
			this.headerTextTable.refreshControls(true);
			this.headerTextTable.setNotify(true);
		}

		if (this.footerTextTable ==	null) {
			this.footerTextTable = new CDXTable(this.formComposite, SWT.NONE, 
					DesignerResources.getCDXVariable("FooterText"),
					this.properties,
					DesignerResources.getString("AbstractVariableBindingComponent.defaulttext.footertext"),
					DesignerResources.getString("AbstractVariableBindingComponent.sampletext.footertext")
			);
			GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			gd.grabExcessVerticalSpace=true;
			gd.grabExcessHorizontalSpace=true;
			this.footerTextTable.setLayoutData(gd);
		} else {
			this.footerTextTable.setNotify(false);
			this.footerTextTable.refreshControls(true);
			this.footerTextTable.setNotify(true);
		}


		if (this.leftTitleTable ==	null) {
			this.leftTitleTable = new CDXTable(this.formComposite, SWT.NONE, 
					DesignerResources.getCDXVariable("LeftTitleText"),
					this.properties,
					DesignerResources.getString("AbstractVariableBindingComponent.defaulttext.lefttitle"),
					DesignerResources.getString("AbstractVariableBindingComponent.sampletext.lefttitle")
			);
			GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			gd.grabExcessVerticalSpace=true;
			gd.grabExcessHorizontalSpace=true;
			this.leftTitleTable.setLayoutData(gd);
		} else {
			this.leftTitleTable.setNotify(false);
			this.leftTitleTable.refreshControls(true);
			this.leftTitleTable.setNotify(true);
		}

		if (this.rightTitleTable ==	null) {
			this.rightTitleTable = new CDXTable(this.formComposite, SWT.NONE, 
					DesignerResources.getCDXVariable("RightTitleText"),
					this.properties,
					DesignerResources.getString("AbstractVariableBindingComponent.defaulttext.righttitle"),
					DesignerResources.getString("AbstractVariableBindingComponent.sampletext.righttitle")
			);
			GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			gd.grabExcessVerticalSpace=true;
			gd.grabExcessHorizontalSpace=true;
			this.rightTitleTable.setLayoutData(gd);
		} else {
			this.rightTitleTable.setNotify(false);
			this.rightTitleTable.refreshControls(true);
			this.rightTitleTable.setNotify(true);
		}

		// Created once and never refreshed here.
		if (this.uForm == null) {
			this.uForm = new UserDefinedVariablesForm(this.formComposite, SWT.NONE, properties);
			GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			this.uForm.setLayoutData(gd);
		}
	}

	/**
	 * Lays out the form and then the page with this component's notification switched off during
	 * the layout.
	 */
	protected void internalLayout() {
		this.setNotify(false);
		this.formComposite.layout(true);
		this.layout(true);
		this.setNotify(true);
	}

	/**
	 * Picks the control shown in the stack for the selected node. General and data nodes show the
	 * blank label, and the legend and notes nodes fall back to their read-only label when the
	 * table was replaced. Returns false for nodes it does not know, so a subclass can handle its
	 * own. The new top control appears only after the stack is laid out again.
	 */
	protected boolean switchNode(TreeItem selectedItem) {
		if (selectedItem == this.generalNode) {
			this.stackLayout.topControl=this.blankLabel;
			return true;
		} 
		if (selectedItem == this.dataNode) {
			this.stackLayout.topControl=this.blankLabel;
			return true;
		}
		if (selectedItem == this.headerTextNode) {
			this.stackLayout.topControl=this.headerTextTable;
			return true;
		}
		if (selectedItem == this.footerTextNode) {
			this.stackLayout.topControl=this.footerTextTable;
			return true;
		}
		if (selectedItem == this.leftTitleNode) {
			this.stackLayout.topControl=this.leftTitleTable;
			return true;
		}
		if (selectedItem == this.rightTitleNode) {
			this.stackLayout.topControl=this.rightTitleTable;
			return true;
		}
		if (selectedItem == this.legendItemsNode) {
			if (this.legendItemsTable != null) {
				this.stackLayout.topControl=this.legendItemsTable;
			} else {
				this.stackLayout.topControl=this.legendItemsLabel;
			}
			return true;
		}
		if (selectedItem == this.notesNode) {
			if (this.notesTable != null) {
				this.stackLayout.topControl=this.notesTable;
			} else {
				this.stackLayout.topControl=this.notesLabel;
			}
			return true;
		}
		if (selectedItem == this.backgroundActiveLabelNode) {
			if (this.backgroundActiveLabelTable != null) {
				this.stackLayout.topControl=this.backgroundActiveLabelTable;
			} else {
				this.stackLayout.topControl=this.backgroundActiveLabelLabel;
			}
			return true;
		}
		if (selectedItem == this.userDefinedNode) {
			this.stackLayout.topControl = this.uForm; 
			return true;
		}
		return false;
	}
	
	/**
	 * Uses the title tables and uForm without null checks, so setUpGeneralTables must have run
	 * first; the tables that may be recreated are wired by addBaseListeners.
	 */
	protected void addGeneralListeners(Listener listener) {	
		this.headerTextTable.addListener(SWT.Modify, listener);
		this.footerTextTable.addListener(SWT.Modify, listener);
		this.leftTitleTable.addListener(SWT.Modify, listener);
		this.rightTitleTable.addListener(SWT.Modify, listener);
		this.uForm.addListener(SWT.Modify, listener);		
	}

	protected void removeGeneralListeners(Listener listener) {	
		this.headerTextTable.removeListener(SWT.Modify, listener);
		this.footerTextTable.removeListener(SWT.Modify, listener);
		this.leftTitleTable.removeListener(SWT.Modify, listener);
		this.rightTitleTable.removeListener(SWT.Modify, listener);
		this.uForm.removeListener(SWT.Modify, listener);		
	}
	
	/**
	 * Removing before adding keeps one registration per table when this runs again after
	 * setUpGeneralTables, whether a table was kept or recreated; SWT ignores removal of a listener
	 * that is not registered.
	 */
	protected void addBaseListeners(Listener listener) {
		// Some widgets are created dynamically.
		if (this.legendItemsTable != null) {
			this.legendItemsTable.removeListener(SWT.Modify, listener);
			this.legendItemsTable.addListener(SWT.Modify, listener);
		}
		if (this.notesTable != null) {
			this.notesTable.removeListener(SWT.Modify, listener);
			this.notesTable.addListener(SWT.Modify, listener);
		}		
		if (this.backgroundActiveLabelTable != null) {
			this.backgroundActiveLabelTable.removeListener(SWT.Modify, listener);
			this.backgroundActiveLabelTable.addListener(SWT.Modify, listener);
		}
	}
	
	/**
	 * Locates and returns the path to the CSS file.
	 * A private temporary cache is used to limit calls to the Util.getStylePathFromEditor
	 * @return the path to the CSS file 
	 */
	protected String getStylePath() {
		// On an exception the project's default CSS file name is returned without being cached, so
		// the next call tries the editor again.
		if (this.cachedStylePath == null) {
			try {
				this.cachedStylePath = Util.getStylePathFromEditor(state.getEditorInput());
			} catch (Exception e) {
				return DesignerResources.getString("project.cssfilename");
			}
		}
		return cachedStylePath;
	}
}
