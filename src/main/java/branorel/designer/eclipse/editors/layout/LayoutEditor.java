/*
 * A two-tab editor for layout files: tab 0 is a scrollable visual LayoutEditorPanel, tab 1 a
 * DesignerTextEditor on the same file input. A Modify event from the panel turns the panel into
 * XML, writes it into the text editor, resizes the scroll area and saves. Moving from the source
 * tab back to the visual tab saves a dirty text editor first, then rebuilds the panel from the
 * current template. Rebuilding detaches the panel's listeners first and attaches them again after.
 * The shared LayoutEditorState holds the file, its project-relative path and the parsed page.
 */
package branorel.designer.eclipse.editors.layout;

import java.util.Hashtable;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.editors.AbstractDesignerEditor;
import branorel.designer.eclipse.editors.PreviewProcessor;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.DesignerTextEditor;
import branorel.designer.eclipse.listeners.EditorCloseListener;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

public class LayoutEditor extends AbstractDesignerEditor{

  protected LayoutEditorPanel panel       = null;
  protected Composite scrollArea          = null;
  protected ScrolledComposite scrollComp  = null;
  protected LayoutEditorState state       = null;
  protected DirtyListener dListener       = null;
  protected EditorCloseListener closeListener = null;

  /**
   * Lower bounds for the scroll area in resize; WIDTH_PADDING is subtracted from every width hint.
   */
  protected static final int MIN_HEIGHT  = 500;
  protected static final int MIN_WIDTH   = 250;
  protected static final int WIDTH_PADDING  = 15;

  /**
   * state must exist before createPage0, which hands it to the panel.
   */
  public LayoutEditor() {
    super();
    state = new LayoutEditorState();
    dListener = new DirtyListener();
  }

  /**
   * Order matters: initializeState reads the panel's page, so the tabs come first, and
   * closeListener must exist before addListeners registers it for the panel's Dispose event.
   */
  protected void createPages(){
    createPage0();
    createPage1();
    initializeState();

    closeListener = new EditorCloseListener(((FileEditorInput)getEditorInput()).getFile().getFullPath().toString());

    addListeners();
    enableUndo();
  }

  protected void initializeState(){
    state.setFile(((FileEditorInput)getEditorInput()).getFile());
    state.initializePage(panel.getPage(), getCurrentTemplate());
    state.setCurrentPath(((FileEditorInput)getEditorInput()).getFile().getProjectRelativePath());
  }

  protected void createPage0() {
    scrollComp = new ScrolledComposite(getContainer(), SWT.H_SCROLL | SWT.V_SCROLL);
    scrollArea = new Composite(scrollComp, SWT.NONE);
    scrollComp.setContent(scrollArea);
    scrollComp.setBackground(DesignerResources.getColor("white"));
    GridLayout scrollLayout = new GridLayout();
    scrollLayout.numColumns = 1;
    scrollLayout.marginHeight = 0;
    scrollLayout.marginWidth = 0;
    scrollArea.setLayout(scrollLayout);

    panel = new LayoutEditorPanel(scrollArea, SWT.NONE, state);
    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
    gd.grabExcessHorizontalSpace = true;
    gd.grabExcessVerticalSpace = true;
    panel.setLayoutData(gd);
    // The initial preferred size; resize recomputes it on later size changes.
    Point size = scrollArea.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    scrollArea.setSize(size);

    int index = addPage(scrollComp);
    setPageImage(index, DesignerResources.getImage("pagetab.page.image"));
    setPageText(index, "  "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.LayoutEditor.tab0.label"));
  }

  protected void createPage1() {
    try {
      // editor and editorIndex are inherited fields; the preview processor writes a preview file
      // when this editor asks for one.
      editor = new DesignerTextEditor(new LayoutPreviewProcessor());
      editorIndex = addPage(editor, getEditorInput());
      setPageImage(editorIndex, DesignerResources.getImage("pagetab.source.image"));
      setPageText(editorIndex, "  "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.LayoutEditor.tab1.label"));
    } catch (PartInitException e) {
      // On failure an error dialog is shown and no source tab is added.
      ErrorDialog.openError(getSite().getShell(), "Error creating nested text editor", null, e.getStatus());
    }
  }

  protected void addListeners(){
    addMainListeners();
    // The same handler also runs on every Paint event, so resize happens on each repaint.
    getContainer().addListener(SWT.Resize, new ResizeHandler());
    getContainer().addListener(SWT.Paint, new ResizeHandler());
  }

  protected void addMainListeners(){
    panel.addListener(SWT.Modify, this);
    panel.addListener(SWT.Dispose, closeListener);
  }

  protected void removeMainListeners(){
    panel.removeListener(SWT.Modify, this);
    panel.removeListener(SWT.Dispose, closeListener);
  }


  /**
   * A panel change goes text editor first, then layout, then a save with a null progress monitor,
   * so the file on disk follows every visual edit.
   */
  public void handleEvent(org.eclipse.swt.widgets.Event e){
    // the panel sends Modify events when its content changes
    if (e.widget == panel){
      updateEditorText();
      resize();
      // persist the changes
      doSave(null);
    }
  }

  protected void updateEditorText(){
    String xml = panel.persistComponent();
    Util.setEditorText(editor, xml);
  }

  /**
   * Example: container 800 wide, preferred 600x300, visible vertical bar 17 wide: w = 800 - 17 =
   * 783, width hint 768, height hint 500; a w of 250 or less gives 235.
   */
  protected void resize(){
    Point size = getContainer().getSize();
    Point minSize = scrollArea.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
    gridData.heightHint = minSize.y > MIN_HEIGHT ? minSize.y : MIN_HEIGHT;
    int w = minSize.x > size.x ? minSize.x : size.x;
    ScrollBar scrollBar = scrollComp.getVerticalBar();
    if (scrollBar.isVisible()){
      w -= scrollBar.getSize().x;
    }
    gridData.widthHint = w > MIN_WIDTH ? w - WIDTH_PADDING : MIN_WIDTH - WIDTH_PADDING;
    scrollArea.setLayoutData(gridData);
    scrollArea.setSize(gridData.widthHint, gridData.heightHint);
    panel.getPage().initDisplay();
  }

  public void refreshControls(){
    refreshFromText(null);
  }

  /**
   * Only leaving to the visual tab refreshes; unsaved source text is saved first so the rebuild
   * reads the latest content.
   */
  protected void pageChange(int newPageIndex) {
    super.pageChange(newPageIndex);
    if (newPageIndex != editorIndex){
      if (editor.isDirty()) forceSave();
      refreshControls();
    }
  }

  /**
   * Listeners come off during the rebuild so the Modify events it fires do not write text back and
   * save; a null text means the current template is used.
   */
  public void refreshFromText(String text){
    panel.removeListener(SWT.Modify, this);
    removeMainListeners();
    panel.refreshControls();
    state.initializePage(panel.getPage(), (text == null) ? getCurrentTemplate() : text);
    Point size = scrollArea.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    scrollArea.setSize(size);
    addMainListeners();
    panel.addListener(SWT.Modify, this);
  }

  static class LayoutPreviewProcessor implements PreviewProcessor{

    /**
     * Writes a preview file next to the source, with the configured preview extension and contents
     * rendered by EmbeddedServer, and returns it; gives null for a null file or a failed write.
     */
    public IFile process(IFile file){
      if (file == null) return null;
      IContainer parent = file.getParent();
      IPath filePath = file.getFullPath();
      String prevFileName = filePath.removeFileExtension().addFileExtension(DesignerResources.getString("LayoutEditor.preview.file.extension")).lastSegment();
      IFile prevFile = parent.getFile(new Path(prevFileName));
      Hashtable initParams = new Hashtable();
      String[] paramNames  = DesignerResources.getStringArray("LayoutEditor.preview.parameters.name");
      String[] paramValues = DesignerResources.getStringArray("LayoutEditor.preview.parameters.value");
      // all params are read from the designer resources
      for (int i = 0; paramNames != null && i < paramNames.length; i++){
        // Names and values pair by index; a name with no value at that index, or null on either
        // side, is skipped.
        if (paramNames[i] != null && paramValues != null && paramValues.length > i && paramValues[i] != null){
          initParams.put(paramNames[i], paramValues[i]);
        }
      }
      byte[] contents = EmbeddedServer.getFileContents(file.getFullPath().toString(), initParams);
      if (Util.writeFile(prevFile, contents)){
        return prevFile;
      }
      return null;
    }
  }

  protected class ResizeHandler implements Listener{

    public void handleEvent(org.eclipse.swt.widgets.Event e){
      resize();
    }
  }

  protected class DirtyListener implements IPropertyListener{

    /**
     * Only PROP_DIRTY changes from an editor part mark the shared state dirty; it is never reset
     * here.
     */
    public void propertyChanged(Object source, int propertyID){
      if (source instanceof IEditorPart && propertyID == IEditorPart.PROP_DIRTY){
        state.setDirty(true);
      }
    }
  }

}
