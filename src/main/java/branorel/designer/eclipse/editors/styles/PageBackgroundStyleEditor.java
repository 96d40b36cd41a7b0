/*
 * Edits the page-background properties of a CSS class and previews them in a small HTML page
 * instead of a chart. makeEditorPanel creates cell, region, margin and padding groups and routes
 * their Modify events to handleEvent. setEditorCSSClass loads the declaration into each group.
 * saveCSS writes every group back, then the stylesheet once, and refreshPreview regenerates a test
 * page whose body uses the selected class.
 */
package branorel.designer.eclipse.editors.styles;

import java.io.StringBufferInputStream;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * PageBackgroundStyleEditor class provides a GUI that can be used to set the
 * Page Background settings.
 */ 
public class PageBackgroundStyleEditor extends SuperStyle {

	// Region Background
	protected RegionStyleEditorGroup regionStyleGroup;

	/**
	 * Declaration being edited, set by setEditorCSSClass; saveCSS does nothing while it is null.
	 */
	protected StyleDeclaration cssClass;


	// margin and padding groups
	protected MarginStyleEditorGroup marginStyleGroup = null;
	protected PaddingStyleEditorGroup paddingStyleGroup = null;
	
	protected TableCellEditorGroup cellGroup;
	
	/**
	 * Preview document, created on first use by refreshPreview through createTestFile and reused
	 * afterwards.
	 */
	protected DesignerEditorFile pageTestFile = null;
	

	/**
	 * Constructor
	 *
	 * @param parent Composite	The composite to add the page editor to.
	 * @param file DesignerEditorFile The file being edited.
	 * @param site DesignerEditorFile The file being used to show previews.
	 */
	public PageBackgroundStyleEditor( Composite parent, DesignerEditorFile file, DesignerEditorFile site ) {
		super( parent, file, site );
	}

	public PageBackgroundStyleEditor( Composite parent, DesignerEditorFile file, DesignerEditorFile site , boolean inDialog) {
		super( parent, file, site, inDialog );
	}

	/**
	 * Left empty because this editor previews through the HTML page written by refreshPreview.
	 */
	protected void configurePreviewChart( NFGraph preview ) {
		
	}
	
	/**
	 * Each group writes its own properties into the same declaration, and the stylesheet is
	 * written once at the end, so the file sees all four groups' changes together.
	 */
	public void saveCSS() {
		
		if(cssClass == null) {
			return;
		}
		
		NFRegion bkgdRegion = buildRegionFromGroup();
		BorderStyleEditorGroup.saveRegionCSS(bkgdRegion, Display.getCurrent(), cssClass);
		this.cellGroup.saveCSS(cssClass);
		
		this.marginStyleGroup.saveCSS(this.cssClass);
		this.paddingStyleGroup.saveCSS(this.cssClass);
		
		writeStyleSheet();
	}

	protected void makeEditorPanel( Composite parent ) {
		
		int style = SWT.NONE;
		this.cellGroup = new TableCellEditorGroup(parent, style, "pagebackground", false, false);
		
		this.regionStyleGroup = new RegionStyleEditorGroup(parent, style, getProjectPath(), false, false);
		
		this.marginStyleGroup = new MarginStyleEditorGroup(parent, style);
		this.paddingStyleGroup = new PaddingStyleEditorGroup(parent, style);

		// Every group's Modify event is handled by this editor, which saves and refreshes the
		// preview.
		cellGroup.addListener( SWT.Modify, this );
		regionStyleGroup.addListener(SWT.Modify, this);
		this.marginStyleGroup.addListener(SWT.Modify, this);
		this.paddingStyleGroup.addListener(SWT.Modify, this);
	}
	
	/**
	 * Only the first region loaded from the CSS is shown; when none exists, a fresh NFRegion is
	 * used so the region group never keeps values from a previously selected class.
	 */
	void setEditorCSSClass( StyleDeclaration style ) {
		this.cssClass = style;
		
		NFVector regions = BorderStyleEditorGroup.loadRegionsFromCSS(cssClass);
		
		NFRegion region = null;
		if(regions != null && regions.size() > 0) {
			region = (NFRegion) regions.elementAt(0);
		}
		
		if(region == null) {		
			region = new NFRegion();
		}
		
		cellGroup.loadCSS(this.cssClass);
		
		regionStyleGroup.setRegion(region);		
		
		this.marginStyleGroup.loadCSS(this.cssClass);
		this.paddingStyleGroup.loadCSS(this.cssClass);
		
	}
	
	public void handleEvent( Event event ) {
		try {
			super.handleEvent( event );
			// In a dialog, edits are neither saved nor previewed here.
			if(isInDialog()) {
				return;
			}
			
			if(event.widget == cellGroup
				|| event.widget == marginStyleGroup
				|| event.widget == paddingStyleGroup
				|| event.widget == regionStyleGroup) {
				saveCSS();
				refreshPreview();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	};

	/**
	 * Copies only the fill color and image URL, so other settings held by the region group's
	 * NFRegion are not written to the page background.
	 */
	private NFRegion buildRegionFromGroup() {

		NFRegion ret = new NFRegion();

		NFRegion formRegion = regionStyleGroup.getNFRegion();
		
		ret.setFillColor(formRegion.getFillColor());
		ret.setImageURL(formRegion.getImageURL());
		
		return ret;
	}
	
	
	/**
	 * Creates pageTestStyle.html as an empty file in the project of the preview site file if it
	 * does not exist. A creation failure is printed, and the DesignerEditorFile wrapper is built
	 * anyway.
	 */
	public void createTestFile() {
		IFile site = testFile.getIFile();
		IProject project = site.getProject();
		
		IFile pageTestFile = project.getFile(new Path("pageTestStyle.html"));
		if(!pageTestFile.exists()) {
			
			try {
				pageTestFile.create( new StringBufferInputStream(""), true, null );
			}
			catch(Exception e) {
				System.out.println("error creating pageTestStyle.html");
				e.printStackTrace();
			}
			
		}
		
		this.pageTestFile = new DesignerEditorFile( testFile.getSite(), pageTestFile);
		
	}
	
	/**
	 * Writes a stylesheet link and a body carrying the currently selected class, so the page
	 * renders with the saved background, margins and padding.
	 */
	protected void refreshPreview() {
		if(pageTestFile == null) {
			createTestFile();
		}
	
		StringBuffer contentBuff = new StringBuffer();
		contentBuff.append("<link href=\"" + Util.determineStylePath(pageTestFile.getIFile()) + "\" rel=\"stylesheet\" type=\"text/css\">");
		contentBuff.append("<body class=\"" + getCurrentlySelectedClass()  + "\">" + "<p>The quick brown fox jumps over the lazy dog</p>" + "</body>");
		
		pageTestFile.writeFileAndUpdate(contentBuff.toString());
	}

}
