/*
 * Builds a CSV chart data page as a two-column SWT composite. The left side shows the chart type
 * and the inherited data cache and variables groups; the right side holds the delimiter controls
 * and the local or remote file source. The constructor loads the file extensions, builds the
 * widgets, fills them from the shared DataEditorState and only then attaches listeners, so filling
 * the controls on first build runs no handlers. Every later edit goes through handleEvent, which
 * writes the new value back into dataState and calls notifyOfModify. Delimiters are translated
 * between display labels and stored values through a static two-way table, and the import button
 * copies a chosen file into the project and selects it.
 */
package branorel.designer.eclipse.editors.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import branorel.designer.eclipse.actions.SaveFileOperation;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.FileExtensionResourceFilter;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Page for specifying dataState used with CSV chart
 */
public class CSVPage
    extends AbstractDataPage
    implements Listener
{
    //group
    protected Group group = null;
    /**
     * The chart type caption and the local file picker; fileCombo offers project resources whose
     * names end in one of the extensions.
     */
    protected Label typeLabel = null;
    protected Label typeValueLabel = null;
    protected Label fileLabel = null;
    protected Combo fileCombo = null;

    /**
     * Delimiter controls, each combo an editable drop-down, so the user may pick a listed label or
     * type any text, which handleEvent maps or unescapes before storing.
     */
    protected Group delimiterGroup = null;
    protected Label fieldLabel = null;
    protected Combo fieldCombo = null;
    protected Label lineLabel = null;
    protected Combo lineCombo = null;
    protected Label stringLabel = null;
    protected Combo stringCombo = null;
    protected Label commentLabel = null;
    protected Combo commentCombo = null;
    protected Label ignoreCharsLabel = null;
    protected Text ignoreCharsText = null;
    protected Label remoteFileLabel = null;
    protected Text remoteFileText = null;
    
    /**
     * Source selection: fileTypeCombo is read-only, so its text is always one of its items, and
     * handleEvent tells local from remote by comparing it with items.0 and items.1.
     */
    protected Group sourceGroup = null;
    protected Label fileTypeLabel = null;
    protected Combo fileTypeCombo = null;
    protected Button fileButton = null;
    
    /**
     * Accepted file extensions, loaded in the constructor before createPartControl because
     * initFileCombo, isFileLocal and checkFileSuffix all read this array.
     */
    protected String [] extensions = null;
    
    /**
     * One table shared by every page instance and by the static getDelim; it maps each stored
     * value to its label and each label back to its value.
     */
    protected static Hashtable delims = null;
    protected static String [] values = null;
    protected static String [] labels = null;

    static {
    	/*
    	** we need a map from value to label (and back) so we can re-populate the
    	** delimiter combos if necessary.
    	*/
    	
    	delims = new Hashtable();
    	// The two arrays are paired by index, so labels must have at least as many entries as
    	// values, or the loop below throws ArrayIndexOutOfBoundsException while the class loads.
    	values = DesignerResources.getStringArray("CSVPage.delims.value");
    	labels = DesignerResources.getStringArray("CSVPage.delims.label");
    	// Both directions go into one Hashtable, so a string used both as a value and as a label
    	// keeps only the mapping put last; for a pair value A with label B, get(A) gives B and
    	// get(B) gives A.
    	for (int i=0; i < values.length; i++) {
    		delims.put(values[i], labels[i]);
    		delims.put(labels[i], values[i]);
    	}
    }
    
    /*
     * Main constructor.
     */
    public CSVPage(Composite parent,
                   int style,
                   DataEditorState dataState ) {
        // The superclass keeps dataState for the rest of the page to read and write.
        super( parent, style, dataState );

        // load extensions from resources
        extensions = DesignerResources.getStringArray("fileextensions.csv");
        
        // Build, then fill, then listen: if addListeners ran first, each setText in
        // initializeControls would fire handleEvent and push the half-filled form back into
        // dataState.
        createPartControl();
        initializeControls();
        addListeners();
    }

    /*
     * Constructs the GUI for this panel.  Creates all components and sets their
     * values if they are to be preloaded.
     */
    protected void createPartControl() {

        //dummy labels, unused
        Label dummyLabel = null;
        Label dummyError = null;

        //constraints for space filling
        GridData hFillLayout;
        GridData dataCacheLayout;
        GridData dataVarsLayout;

        GridData labelLayout;
        GridData comboLayout;

        //set the layout on this
        GridLayout thisLayout = new GridLayout();
        // Two top-level columns: the left composite and the right composite created below.
        thisLayout.numColumns= 2;
        this.setLayout (thisLayout);

        //Create left-hand composite (contains chart type, data caches
        // variables
        
        
        Composite leftComp = new Composite(this,SWT.NONE);
        // Zero margins keep the inner groups flush with the page edges.
        GridLayout compLayout= new GridLayout();
        compLayout.numColumns = 1;
        compLayout.marginWidth = 0;
        compLayout.marginHeight = 0;
        leftComp.setLayout(compLayout);
        GridData compLC = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
        compLC.grabExcessHorizontalSpace=true;
        compLC.grabExcessVerticalSpace=true;
        leftComp.setLayoutData(compLC);
        
        //CHART TYPE GROUP
        //
        group = new Group( leftComp, SWT.NONE );
        group.setText( DesignerResources.getString( "CSVPage.group.label" ) );

        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        layout.marginWidth  = 5;
        layout.marginHeight = 3;
        layout.horizontalSpacing = 10;
        group.setLayout( layout );

        GridData groupLayout = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL );
        groupLayout.grabExcessHorizontalSpace = true;
        groupLayout.grabExcessVerticalSpace = true;
        group.setLayoutData( groupLayout );

        // Label showing the chart type caption
        typeLabel = new Label( group, SWT.NONE );
        typeLabel.setText(DesignerResources
                                   .getString("CSVPage.typeLabel.label"));
        // Each label is end-aligned so the captions right-justify against their controls in the
        // column beside them.
        labelLayout = new GridData(GridData.HORIZONTAL_ALIGN_END);
        typeLabel.setLayoutData(labelLayout);

        typeValueLabel = new Label(group, SWT.NONE);
        typeValueLabel.setText(DesignerResources
        		.getString("CSVPage.typeValueLabel.label"));
        labelLayout = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        // Spanning two columns fills the rest of the three-column row next to the caption.
        labelLayout.horizontalSpan = 2;
        typeValueLabel.setLayoutData(labelLayout);

        // DATA CACHES
        //
        
        dataCacheGroup = new DataCacheGroup(leftComp, SWT.NONE, dataState);
        // Vertical alignment to the beginning stops the cache group from stretching, so spare
        // height goes to the chart type group above it.
        dataCacheLayout = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        dataCacheLayout.grabExcessHorizontalSpace = true;
        dataCacheGroup.setLayoutData(dataCacheLayout);
        
        //VARIABLES
        //
        
        dataVariablesGroup = new DataVariablesGroup( leftComp,
                                                     SWT.NONE,
                                                     dataState );
        dataVarsLayout = new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING );
        dataVarsLayout.grabExcessHorizontalSpace = true;
        dataVariablesGroup.setLayoutData( dataVarsLayout );

        //RIGHT
        
        Composite rightComp = new Composite(this,SWT.NONE);
        GridLayout rightLayout = new GridLayout();
        rightLayout.numColumns = 1;
        rightLayout.marginWidth = 0;
        rightLayout.marginHeight = 0;
        rightComp.setLayout(rightLayout);
        GridData nolegend = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
        nolegend.grabExcessHorizontalSpace=true;
        nolegend.grabExcessVerticalSpace=true;
        rightComp.setLayoutData(nolegend);
            
        // 
        // the _delimiters_ group
        //
        delimiterGroup = new Group(rightComp, SWT.NONE);
        delimiterGroup.setText(DesignerResources.getString("CSVPage.delimiterGroup.label"));

        // Two columns per row here: a caption and its combo or text box.
        GridLayout layoutSpacer = new GridLayout();
        layoutSpacer.numColumns = 2;
        layoutSpacer.marginWidth  = 3;
        layoutSpacer.marginHeight = 3;
        layoutSpacer.horizontalSpacing = 10;
        delimiterGroup.setLayout(layoutSpacer);

        hFillLayout = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL );
        hFillLayout.grabExcessHorizontalSpace = true;
        hFillLayout.grabExcessVerticalSpace = true;
        delimiterGroup.setLayoutData( hFillLayout );

        // The field label
        fieldLabel = new Label( delimiterGroup, SWT.NONE );
        fieldLabel.setText(DesignerResources.getString("CSVPage.fieldLabel.label"));
        labelLayout = new GridData(GridData.HORIZONTAL_ALIGN_END);
        fieldLabel.setLayoutData(labelLayout);

        // The field delimiter combo
        fieldCombo = new Combo(delimiterGroup, SWT.DROP_DOWN | SWT.BORDER);
        comboLayout = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        fieldCombo.setLayoutData(comboLayout);
        // Each combo's drop-down items come from its own resource array, and handleEvent and
        // initializeControls translate them with delims.
        fieldCombo.setItems(DesignerResources.getStringArray("CSVPage.delims.field"));

        // The line label
        lineLabel = new Label( delimiterGroup, SWT.NONE );
        lineLabel.setText(DesignerResources.getString("CSVPage.lineLabel.label"));
        labelLayout = new GridData(GridData.HORIZONTAL_ALIGN_END);
        lineLabel.setLayoutData(labelLayout);

        // The line delimiter combo
        lineCombo = new Combo(delimiterGroup, SWT.DROP_DOWN | SWT.BORDER);
        comboLayout = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        lineCombo.setLayoutData(comboLayout);
        lineCombo.setItems(DesignerResources.getStringArray("CSVPage.delims.line"));

        // The string label
        stringLabel = new Label( delimiterGroup, SWT.NONE );
        stringLabel.setText(DesignerResources.getString("CSVPage.stringLabel.label"));
        labelLayout = new GridData(GridData.HORIZONTAL_ALIGN_END);
        stringLabel.setLayoutData(labelLayout);

        // The string delimiter combo
        stringCombo = new Combo(delimiterGroup, SWT.DROP_DOWN | SWT.BORDER);
        comboLayout = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        stringCombo.setLayoutData(comboLayout);
        stringCombo.setItems(DesignerResources.getStringArray("CSVPage.delims.string"));

        // The comment label
        commentLabel = new Label( delimiterGroup, SWT.NONE );
        commentLabel.setText(DesignerResources.getString("CSVPage.commentLabel.label"));
        labelLayout = new GridData(GridData.HORIZONTAL_ALIGN_END);
        commentLabel.setLayoutData(labelLayout);

        // The comment field
        commentCombo = new Combo(delimiterGroup, SWT.DROP_DOWN | SWT.BORDER);
        comboLayout = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        commentCombo.setLayoutData(comboLayout);
        commentCombo.setItems(DesignerResources.getStringArray("CSVPage.delims.comment"));

        // The ignore characters label
        ignoreCharsLabel = new Label( delimiterGroup, SWT.NONE );
        ignoreCharsLabel.setText(DesignerResources.getString("CSVPage.ignoreCharsLabel.label"));
        labelLayout = new GridData(GridData.HORIZONTAL_ALIGN_END);
        ignoreCharsLabel.setLayoutData(labelLayout);

        // The ignorable characters text box
        ignoreCharsText = new Text(delimiterGroup, SWT.BORDER);
        // The ignorable characters are stored as typed, with no escaping or table lookup, unlike
        // the delimiter combos.
        comboLayout = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        ignoreCharsText.setLayoutData(comboLayout);

        //
        // the _source_ group
        //
        sourceGroup = new Group(rightComp, SWT.NONE);
        sourceGroup.setText(DesignerResources.getString("CSVPage.sourceGroup.label"));

        GridLayout layoutSpacer2 = new GridLayout();
        // Three columns so the local file row can hold caption, combo and browse button, while the
        // type and remote rows span two columns for their single control.
        layoutSpacer2.numColumns = 3;
        layoutSpacer2.marginWidth  = 3;
        layoutSpacer2.marginHeight = 3;
        layoutSpacer2.horizontalSpacing = 10;
        sourceGroup.setLayout(layoutSpacer2);

        hFillLayout = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL );
        hFillLayout.grabExcessHorizontalSpace = true;
        hFillLayout.grabExcessVerticalSpace = true;
        sourceGroup.setLayoutData( hFillLayout );

        // The file type label
        fileTypeLabel = new Label( sourceGroup, SWT.NONE );
        fileTypeLabel.setText(DesignerResources.getString("CSVPage.fileTypeLabel.label"));
        labelLayout = new GridData(GridData.HORIZONTAL_ALIGN_END);
        fileTypeLabel.setLayoutData(labelLayout);

        // The file type field
        fileTypeCombo = new Combo(sourceGroup, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER); 
        comboLayout = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        comboLayout.grabExcessHorizontalSpace = true;
        comboLayout.horizontalSpan = 2;
        fileTypeCombo.setLayoutData(comboLayout);
        // These items must include the strings stored under CSVPage.fileTypeCombo.items.0 and
        // items.1, since the source switch only reacts to those two texts.
        fileTypeCombo.setItems(DesignerResources.getStringArray("CSVPage.fileTypeCombo.items"));

        // The local file label
        fileLabel = new Label( sourceGroup, SWT.NONE );
        fileLabel.setText(DesignerResources.getString("CSVPage.fileLabel.label"));
        labelLayout = new GridData(GridData.HORIZONTAL_ALIGN_END);
        fileLabel.setLayoutData(labelLayout);

        // The local file combo
        fileCombo = new Combo(sourceGroup, SWT.DROP_DOWN | SWT.BORDER); 
        // Unlike the type combo and remote field, this combo spans one column, leaving the third
        // for the import button.
        comboLayout = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING
                                   | GridData.VERTICAL_ALIGN_BEGINNING);
        fileCombo.setLayoutData(comboLayout);
        // Called here before the combo has any text, so only the population step does anything on
        // this first call.
        initFileCombo();
        
        // file load button
        fileButton = new Button( sourceGroup, SWT.PUSH );
        fileButton.setText( DesignerResources
                              .getString( "CSVPage.fileButton.label" ) );
        // The import button; its Selection event runs handleImport through handleEvent.
        GridData butLayout = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        fileButton.setLayoutData(butLayout);

        // The remote file label
        remoteFileLabel = new Label( sourceGroup, SWT.NONE );
        remoteFileLabel.setText(DesignerResources.getString("CSVPage.remoteFileLabel.label"));
        labelLayout = new GridData(GridData.HORIZONTAL_ALIGN_END);
        remoteFileLabel.setLayoutData(labelLayout);

        // The remote file text box
        remoteFileText = new Text(sourceGroup, SWT.SINGLE | SWT.BORDER); 
        comboLayout = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        // Spans the button column because the remote row has no button.
        comboLayout.horizontalSpan = 2;
        comboLayout.grabExcessHorizontalSpace = true;
        remoteFileText.setLayoutData(comboLayout);
	}

	protected void initFileCombo() {
		 // The current text is saved first because repopulating the items may clear or replace it.
		 String name = fileCombo.getText();

        // populate the file combo
        Util.populateFileTypeCombo(fileCombo, dataState.getProjectName(),
             extensions, null, false, true, true, dataState.getCurrentPath());

        // now re-select if applicable
        if (name.length() > 0) {
        	// An empty saved name is not restored, so a first fill leaves whatever the populate
        	// call selected.
        	fileCombo.setText(name);
        }
	}

	/*
     * Initializes all controls according to dataState.
     */
    protected void initializeControls() {

        // A name counts as local only if it matches a resource listed for this project and path.
        // Any other non-empty name is shown as a remote file.
        // Read once: setting fileTypeCombo below runs its handler, which rewrites the stored name.
        String fileName = dataState.getFileName();
        // An empty stored name falls to the remote layout below, with the remote field enabled and
        // left blank.
        if (fileName.length() > 0) {
            if (isFileLocal(fileName)) {
                fileTypeCombo.setText(DesignerResources.getString("CSVPage.fileTypeCombo.items.0"));
                fileCombo.setText(fileName);
                fileLabel.setEnabled(true);
                fileCombo.setEnabled(true);
                fileButton.setEnabled(true);
                remoteFileLabel.setEnabled(false);
                remoteFileText.setEnabled(false);
            }
            else {
                fileTypeCombo.setText(DesignerResources.getString("CSVPage.fileTypeCombo.items.1"));
                remoteFileText.setText(fileName);
                fileLabel.setEnabled(false);
                fileCombo.setEnabled(false);
                fileButton.setEnabled(false);
                remoteFileLabel.setEnabled(true);
                remoteFileText.setEnabled(true);
            }
        }
        else {
            fileTypeCombo.setText(DesignerResources.getString("CSVPage.fileTypeCombo.items.1"));
            fileLabel.setEnabled(false);
            fileCombo.setEnabled(false);
            fileButton.setEnabled(false);
            remoteFileLabel.setEnabled(true);
            remoteFileText.setEnabled(true);
        }
        
        // Each delimiter is escaped before lookup, so a stored control character is compared in
        // its escaped form; a known value shows its label, anything else shows the escaped text
        // itself, and empty shows blank.
        if (dataState.getFieldDelimiter().length() > 0) {
        	if (delims.containsKey(Util.escapeChars(dataState.getFieldDelimiter()))) {
        		fieldCombo.setText((String)delims.get(Util.escapeChars(dataState.getFieldDelimiter())));
        	}
        	else {
        		fieldCombo.setText(Util.escapeChars(dataState.getFieldDelimiter()));
        	}
        }
        else {
        	fieldCombo.setText("");
        }
        if (dataState.getLineDelimiter().length() > 0) {
        	if (delims.containsKey(Util.escapeChars(dataState.getLineDelimiter()))) {
        		lineCombo.setText((String)delims.get(Util.escapeChars(dataState.getLineDelimiter())));
        	}
        	else {
        		lineCombo.setText(Util.escapeChars(dataState.getLineDelimiter()));
        	}
        }
        else {
        	lineCombo.setText("");
        }
        if (dataState.getStringDelimiter().length() > 0) {
        	if (delims.containsKey(Util.escapeChars(dataState.getStringDelimiter()))) {
        		stringCombo.setText((String)delims.get(Util.escapeChars(dataState.getStringDelimiter())));
        	}
        	else {
        		stringCombo.setText(Util.escapeChars(dataState.getStringDelimiter()));
        	}
        }
        else {
        	stringCombo.setText("");
        }
        if (dataState.getCommentNotation().length() > 0) {
        	if (delims.containsKey(Util.escapeChars(dataState.getCommentNotation()))) {
        		commentCombo.setText((String)delims.get(Util.escapeChars(dataState.getCommentNotation())));
        	}
        	else {
        		commentCombo.setText(Util.escapeChars(dataState.getCommentNotation()));
        	}
        }
        else {
        	commentCombo.setText("");
        }
        // Copied straight from dataState, the mirror of how handleEvent stores this field.
        ignoreCharsText.setText(dataState.getIgnorableChars());

        // Run last so that, after the file name was set above, the items are refreshed and the
        // chosen name is put back.
        initFileCombo();
        
    }

    /**
     * Static so other code can turn a delimiter into its counterpart without a page; the argument
     * is escaped, looked up, and the mapped entry escaped again, else the escaped argument comes
     * back unchanged.
     */
    public static String getDelim(String arg) {
    	if (delims.containsKey(Util.escapeChars(arg))) {
    		return Util.escapeChars((String)delims.get(Util.escapeChars(arg)));
    	}
    	else {
    		return Util.escapeChars(arg);
    	}
    }
    
    /**
     * Compares the name against the resource list for the current project and path; the match is
     * exact and case-sensitive, and a null list or a name not in it counts as not local.
     */
    protected boolean isFileLocal(String name) {
        if (name == null) {
            return false;
        }
        // The filter uses the same extensions as the file combo, so a name that combo would list
        // counts as local here.
        FileExtensionResourceFilter filter = new FileExtensionResourceFilter(extensions);
        String [] names =
          Util.getResourceNames(dataState.getProjectName(),
                                filter, null, true, true, dataState.getCurrentPath());
        if (names == null) {
            return false;
        }
        for (int i=0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }
    

    /*
     * Update the components on the panel with the new stored values.
     */
    public void refreshControls() {
        // The page controls are refreshed first; the cache key is then brought into line with the
        // variables before the two groups redraw from dataState.
        initializeControls();
        ensureAllVariablesAreInCacheKey();
        dataCacheGroup.refreshControls();
        dataVariablesGroup.refreshControls();
    }

    /**
     * Adds listeners to various fields so that the dataState object can be
     * updated and modifications to dataState are reflected in the GUI.
     */
    protected void addListeners() {
        // Handlers attached here see only edits made after construction; see the order in the
        // constructor.
        fileTypeCombo.addListener(SWT.Modify, this);
        fileCombo.addListener(SWT.Modify, this);

        // Remote file edits go to a DelayedModifyListener that has this page registered, not
        // straight to handleEvent like the other fields; its dispose hook is wired too.
        DelayedModifyListener remoteListener = new DelayedModifyListener();
            remoteFileText.addListener(SWT.Modify, remoteListener);
            remoteFileText.addListener(SWT.Dispose, remoteListener);
            remoteListener.addListener(this);
            
        fieldCombo.addListener(SWT.Modify, this);
        lineCombo.addListener(SWT.Modify, this);
        stringCombo.addListener(SWT.Modify, this);
        commentCombo.addListener(SWT.Modify, this);
        ignoreCharsText.addListener(SWT.Modify, this);

        // Modify events from the cache and variables groups come here and are sent on through
        // handleVariableOrCacheEvent.
        dataCacheGroup.addListener( SWT.Modify, this );
        dataVariablesGroup.addListener( SWT.Modify, this );
        fileButton.addListener( SWT.Selection, this );
        // The page listens for its own disposal so disposeEvent runs when the composite goes away.
        this.addListener( SWT.Dispose, this );
    }

    /*
     * Updates the dataState object whenever any control on the panel is modified.
     */
    public void handleEvent( Event event ) {
        // Dispatch is by source widget, and each branch returns, so only one branch handles any
        // event.
        Widget source = event.widget;
        // Switching the source copies the now-active field into dataState, so the stored name
        // always follows the visible choice; for example, picking remote with an empty remote
        // field stores an empty name.
        if (source == fileTypeCombo) {
            String type = fileTypeCombo.getText();
            if (type.equals(DesignerResources.getString("CSVPage.fileTypeCombo.items.0"))) {
                dataState.setFileName(fileCombo.getText());
                fileLabel.setEnabled(true);
                fileCombo.setEnabled(true);
                fileButton.setEnabled(true);
                remoteFileLabel.setEnabled(false);
                remoteFileText.setEnabled(false);
            }
            else if (type.equals(DesignerResources.getString("CSVPage.fileTypeCombo.items.1"))) {
                dataState.setFileName(remoteFileText.getText());
                fileLabel.setEnabled(false);
                fileCombo.setEnabled(false);
                fileButton.setEnabled(false);
                remoteFileLabel.setEnabled(true);
                remoteFileText.setEnabled(true);
            }
            // EXECUTE is set only when a name exists, but listeners are notified either way so
            // they can react to the cleared name.
            if (dataState.getFileName().length() > 0) {
                event.detail = EXECUTE;
            }
            notifyOfModify(event);
            return;
        }

        if (source == fileCombo) {
            // An empty local name only turns the caption to the error colour; dataState keeps its
            // previous name and no notification is sent.
            if (fileCombo.getText().length() == 0) {
                fileLabel.setForeground(DesignerResources.getColor("wizard.error"));
            }
            else {
                fileLabel.setForeground(DesignerResources.getColor("wizard.ok"));
                dataState.setFileName(fileCombo.getText());
                event.detail = EXECUTE;
                notifyOfModify(event);
            }
            return;
        }
        if (source == remoteFileText) {
            if (remoteFileText.getText().length() == 0) {
                remoteFileLabel.setForeground(DesignerResources.getColor("wizard.error"));
            }
            else {
                remoteFileLabel.setForeground(DesignerResources.getColor("wizard.ok"));
                dataState.setFileName(remoteFileText.getText());
                event.detail = EXECUTE;
                notifyOfModify(event);
            }
            return;
        }

        if (source == fieldCombo) {
             // The combo text is looked up in the two-way table: a label becomes its stored value,
             // and any other text is unescaped and stored as entered.
             if (delims.containsKey(fieldCombo.getText())) {
            	 dataState.setFieldDelimiter(Util.unescapeChars(
                		 (String)delims.get(fieldCombo.getText())));
             }
             else {
            	 dataState.setFieldDelimiter(Util.unescapeChars(fieldCombo.getText()));
             }
             // Delimiter edits always set EXECUTE, even when the text is empty.
             event.detail = EXECUTE;
             notifyOfModify(event);
             return;
         }
         if (source == lineCombo) {
             if (delims.containsKey(lineCombo.getText())) {
            	 dataState.setLineDelimiter(Util.unescapeChars(
                		 (String)delims.get(lineCombo.getText())));
             }
             else {
            	 dataState.setLineDelimiter(Util.unescapeChars(lineCombo.getText()));
             }
             event.detail = EXECUTE;
             notifyOfModify(event);
             return;
         }
         if (source == stringCombo) {
             if (delims.containsKey(stringCombo.getText())) {
            	 dataState.setStringDelimiter(Util.unescapeChars(
                		 (String)delims.get(stringCombo.getText())));
             }
             else {
            	 dataState.setStringDelimiter(Util.unescapeChars(stringCombo.getText()));
             }
             event.detail = EXECUTE;
             notifyOfModify(event);
             return;
         }
         if (source == commentCombo) {
             if (delims.containsKey(commentCombo.getText())) {
            	 dataState.setCommentNotation(Util.unescapeChars(
                		 (String)delims.get(commentCombo.getText())));
             }
             else {
            	 dataState.setCommentNotation(Util.unescapeChars(commentCombo.getText()));
             }
             event.detail = EXECUTE;
             notifyOfModify(event);
             return;
         }
         if (source == ignoreCharsText) {
              dataState.setIgnorableChars(ignoreCharsText.getText());
              event.detail = EXECUTE;
              notifyOfModify(event);
              return;
          }
         
        // Checked after all of this page's own widgets, so the inherited handler only sees events
        // no branch above has taken.
        if (handleVariableOrCacheEvent( event )) {
           notifyOfModify(event);
           return;
        }
        // The button and the dispose event come after the cache check, so they reach their
        // handlers only when handleVariableOrCacheEvent returns false for them.
        if (source == fileButton) {
            handleImport(event);
            return;
        }
        if (source == this && event.type == SWT.Dispose) {
            disposeEvent(event);
            return;
        }
    }

    /*
     * Imports the file into the project and sets the file combo to the name
     * of the file which was loaded.
     */
    protected void handleImport(Event event)
    {
        // A null name means the dialog was cancelled, and the import stops silently.
        String fileName = queryFileToImport();

        if ( fileName == null ) {
            return;
        }

        // The chosen path must end in one of the extensions and exist on disk, or an error dialog
        // names it.
        if(!ensureSourceIsValid( fileName ) ) {
           displayErrorDialog
           ( DesignerResources.format("CSVPage.messages.improper",
   			                          new String[]{ fileName }) );
           return;
        }

        // The project comes from the name held in dataState; without it there is nowhere to copy
        // to.
        IProject project = Util.getProject(dataState.getProjectName());
        if (project == null) {
            displayErrorDialog(DesignerResources
                              .getString("CSVPage.messages.unabletogetproject"));
            return;
        }

        // The copy goes to the project root under the source's base name, so a file chosen from
        // any folder, say dir/a.csv, lands as a.csv.
        IFile dest = project.getFile(getFileName(fileName));
        String relOutName = dest.getName();

        // A file of the same name in the project is replaced only if the user answers the yes/no
        // prompt other than "NO".
        if(dest.exists()) {
            String message = DesignerResources
                             .format("CSVPage.queryoverwrite.message", dest.getName());

            String answer = Util.askYesNo(this.getShell(), message);
            if( answer == "NO" ) {
                return;
            }
        }

        // If the file cannot be opened at this point, the method returns without a dialog.
        InputStream in = null;
        try {
            in = new FileInputStream(fileName);
        }
        catch(FileNotFoundException fnfe) {
            return;
        }

        // The stream is handed to SaveFileOperation, which writes it into dest as a workspace
        // operation.
        WorkspaceModifyOperation op = new SaveFileOperation(dest, in);

        try {
            // A failure inside the operation arrives as InvocationTargetException and is shown by
            // its target's text; an interruption falls through to the refresh below.
            op.run(new NullProgressMonitor());
        }
        catch(InvocationTargetException ite) {
            displayErrorDialog(ite.getTargetException().toString());
            return;
        }
        catch(InterruptedException ie) {
        }
        // The combo is repopulated so the new resource is listed, then set to it, which fires the
        // fileCombo branch of handleEvent and stores the name.
        initFileCombo();
        fileCombo.setText(relOutName);
    }

    protected void displayErrorDialog(String message) {
        MessageDialog.openError( this.getShell(),
                                 DesignerResources
                                 .getString("CSVPage.errorDialogTitle"),
                                 message );
    }

    /**
     * Only the last path element is kept, so dir/a.csv gives a.csv.
     */
    protected String getFileName(String name)
    {
        File src = new File(name);
        return src.getName();
    }

    protected String queryFileToImport()
    {
        // SWT.OPEN makes it a choose-existing-file dialog; the filter masks come from the
        // csv.file.mask resource.
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
        dialog.setFilterExtensions(DesignerResources
                                   .getStringArray("csv.file.mask"));

        return dialog.open();
    }

    protected boolean ensureSourceIsValid(String name) {
        // The cheap suffix check runs first, before the file system is touched.
        if(!checkFileSuffix(name)) {
            return false;
        }

        File src = new File(name);
        if(src == null) {
            return false;
        }

        return src.exists();
    }

    protected  boolean checkFileSuffix(String name) {
        // The extension is whatever follows the last dot: report.CSV gives CSV and data.csv.bak
        // gives bak, and a name with no dot is rejected.
        int ix = name.lastIndexOf(".");

        if(ix < 0) {
            return false;
        }

        try {
            String ext = name.substring(ix+1);
            // The match ignores case, so if csv is one of the extensions, both a.csv and a.CSV
            // pass.
            for (int i=0; i < extensions.length; i++) {
            	if (ext.equalsIgnoreCase(extensions[i])) {
            		return true;
            	}
            }
            return false;
        }

        catch(Exception e) {
            return false;
        }
    }

    /*
     * Indicates whether or not a preview can be generated, requiring either
     * the remote or the local file field to be populated.
     */
    protected boolean canPreview() {
        // Either field being non-empty is enough, whichever source type is selected, so a hidden
        // stale entry in the inactive field still allows a preview.
        if ((remoteFileText.getText().length() <= 0) &&
            (fileCombo.getText().length() <= 0)) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /*
     * Returns the resource prefix for getting pulldown information
     * from the resources.
     */
    protected String getResourcePrefix() {
        // The fixed key returned for this page type when resource entries are looked up.
        return "CSV";
    }
}
