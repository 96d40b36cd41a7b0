/*
 * Edits the background fill pattern and border region of one CSS declaration. setEditorCSSClass
 * loads the first pattern and the first region, filling in defaults, and prefixes the region's
 * image URL with "/project/" for editing. saveCSS strips that prefix, quotes the URLs, writes the
 * pattern and region into the declaration, writes the stylesheet, and then sets the in-memory URLs
 * back to unquoted form. Modify events from either group save unless the editor runs in a dialog.
 * The preview shows the fill pattern except for NONE and IMAGE types.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;

import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.StyleSheet;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class BackgroundStyleEditor extends SuperStyle 
	implements Listener
{
	protected BackgroundStyleEditorGroup backgroundGroup  = null;
	protected BorderStyleEditorGroup borderGroup = null;


	/**
	 * This stays null until setEditorCSSClass runs; saveCSS returns early while it is null.
	 */
	private StyleDeclaration cssDeclaration = null;


	// ---------------------------------------------------------
	public BackgroundStyleEditor(Composite parent, DesignerEditorFile designerEdit, 
					DesignerEditorFile cssFile)
	{
		super(parent, designerEdit, cssFile);
	}

	// ---------------------------------------------------------
	public BackgroundStyleEditor(Composite parent, DesignerEditorFile designerEdit, 
					DesignerEditorFile cssFile, boolean isDialog)
	{
		super(parent, designerEdit, cssFile, isDialog);
	}

	// ---------------------------------------------------------
	/**
	 * Sets the CSS class to be edited.
	 * @see branorel.designer.eclipse.editors.styles.SuperStyle#setEditorCSSClass(org.apache.batik.css.engine.StyleDeclaration)
	 */
	@Override
	protected void setEditorCSSClass(StyleDeclaration eleDeclaration)
	{
		cssDeclaration = eleDeclaration;
		NFVector fillstyles = PatternStyleUtil.loadPatternsFromCSS(
									eleDeclaration);

		NFVector borderstyles = BorderStyleEditorGroup.
				loadRegionsFromCSS(eleDeclaration);	
		NFRegion region = null;
		NFFillPattern pattern = null;
		// Only the first region and the first pattern are used.
		if (borderstyles != null && borderstyles.size() > 0)
		{
			region = (NFRegion)borderstyles.elementAt(0);
		}
		if (fillstyles != null && fillstyles.size() > 0)
		{
			pattern = (NFFillPattern)fillstyles.elementAt(0);
		}
		// When the declaration has no pattern, the default has a white background and a black
		// foreground.
		if (pattern == null)
		{
			pattern = new NFFillPattern();
			pattern.setBackground(Color.white);
			pattern.setForeground(Color.black);
		}
		if (region == null)
		{
			region = new NFRegion();
		}
		// prefix the image URL with the project path if it lacks it
		String imageUrl = NFProUtil.removeQuotes(region.getImageURL());
		if (imageUrl != null && imageUrl.trim().length() > 0)
		{
			// For example, with project demo, "img/a.png" becomes "/demo/img/a.png", while
			// "/demo/img/a.png" is left unchanged.
			String prj = "/"+getProject()+"/";
			if (!imageUrl.startsWith(prj))
			{
				region.setImageURL(prj + imageUrl);
			}
		}

		backgroundGroup.setBackground(region, pattern);
		borderGroup.setRegion(region);
	}

	// ---------------------------------------------------------
	public StyleDeclaration getDefaultStyle(String resolvedName, 
									StyleSheet ss)
	{
		StyleDeclaration styleDeclaration = PatternStyleUtil.
				getDefaultPatternStyle(resolvedName, ss);			 
		return styleDeclaration;	
	}


	// ---------------------------------------------------------
	/**
	 * @see branorel.designer.eclipse.editors.styles.SuperStyle#makeEditorPanel()
	 */
	@Override
	protected void makeEditorPanel(Composite parent)
	{
		backgroundGroup = new BackgroundStyleEditorGroup(
									parent, SWT.NONE,
									getProjectPath());
		// Both groups send SWT.Modify to this object's handleEvent.
		backgroundGroup.addListener(SWT.Modify, this);

		borderGroup = new BorderStyleEditorGroup(parent, SWT.NONE);
		borderGroup.addListener(SWT.Modify, this);
	}

	// ---------------------------------------------------------
	@Override
	public void show()
	{
		refreshPreview();
	}


	// ---------------------------------------------------------
	@Override
	protected void configurePreviewChart(NFGraph chart)
	{
		NFFillPattern pattern = backgroundGroup.getFillPattern();
		NFRegion region = borderGroup.getNFRegion();

		// A null pattern, or one of type NONE or IMAGE, is replaced in the preview by a new
		// NFFillPattern. The region is applied in every case.
		if (pattern != null && pattern.getType() != NFFillPattern.NONE 
								&& pattern.getType() != NFFillPattern.IMAGE)
		{
			chart.setBackgroundFillPattern(pattern);
		}
		else
		{
			chart.setBackgroundFillPattern(new NFFillPattern());
		}

		chart.setBackgroundRegion(region);
	}

	@Override
	public void handleEvent(Event e)
	{
		try
		{
			super.handleEvent(e);
			if (isInDialog())
			{
				return;
			}
			// Only events from the two groups trigger a save; exceptions are printed below rather
			// than rethrown.
			if (e.widget ==  backgroundGroup 
				|| e.widget == borderGroup)
			{
				saveCSS();
			}
		}
		catch (Exception pe)
		{
			pe.printStackTrace();
		}
	}



	// ---------------------------------------------------------
	@Override
	public void saveCSS()
	{
		if (cssDeclaration == null)
		{
			return;
		}
		NFFillPattern pattern = 
			backgroundGroup.getFillPattern();
		// The unquoted URL is kept so the pattern can be restored after it is written.
		String imageURL = pattern.getImageURL();
		pattern.setImageURL(NFProUtil.getQuotedString(imageURL));
		NFVector v = new NFVector();
		v.addElement(pattern);
		PatternStyleUtil.savePatternCSS(v, Display.getCurrent(), cssDeclaration);

		NFRegion region = borderGroup.getNFRegion();
		// Quotes are stripped and the project prefix removed, so "/demo/img/a.png" is stored as
		// "img/a.png".
		String reg = region.getImageURL();
		reg = NFProUtil.removeQuotes(reg);
		if (reg != null && reg.trim().length() > 0)
		{
			String prj = "/"+getProject()+"/";
			if (reg.startsWith(prj))
			{
				reg = NFProUtil.removeQuotes(reg.substring(prj.length()));
			}
			region.setImageURL(reg);
		}
		region.setImageURL(NFProUtil.getQuotedString(reg));
		// Display.getCurrent() is null off the UI thread, so this expects to be called from it.
		BorderStyleEditorGroup.saveRegionCSS(region, Display.getCurrent(), cssDeclaration);
		writeStyleSheet();
		// After writing, both objects get unquoted URLs again; the region keeps the form without
		// the project prefix.
		pattern.setImageURL(NFProUtil.removeQuotes(imageURL));

		region.setImageURL(NFProUtil.removeQuotes(reg));
	}
}
