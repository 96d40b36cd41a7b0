/*
 * Edits a single pattern fill stored in a CSS class and previews it as the chart background.
 * setEditorCSSClass loads the first pattern from the declaration into a PatternStyleEditorGroup.
 * Modify events from that group trigger saveCSS outside dialogs, which writes the group's pattern
 * back and rewrites the stylesheet. getDefaultStyle supplies a default pattern declaration for a
 * new class.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.StyleSheet;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Pattern style editor allows for easy customization of a pattern fill style.
 */ 
public class PatternStyleEditor extends SuperStyle implements Listener {
	protected PatternStyleEditorGroup 			fillPatternGroup;
	
	private StyleDeclaration cssClass = null;
	
	/**
	 * Constructor
	 *
	 * @param parent Composite	The composite to add the panel to.
	 * @param file DesignerEditorFile The file being edited.
	 * @param site DesignerEditorFile The file being used to show previews.
	 */
	public PatternStyleEditor( Composite parent, DesignerEditorFile file, DesignerEditorFile site ) {
		super( parent, file, site );
	}

	public PatternStyleEditor( Composite parent, DesignerEditorFile file, DesignerEditorFile site, boolean inDialog ) {
		super( parent, file, site, inDialog );
	}

	
	/**
	 * Falls back to a fresh NFFillPattern when the class has no pattern, so the group never keeps
	 * the previous class's pattern.
	 */
	protected void setEditorCSSClass( StyleDeclaration style ) {
		this.cssClass = style;
		
		NFVector patterns = PatternStyleUtil.loadPatternsFromCSS(style);
		
		NFFillPattern pattern = null;
		if(patterns != null && patterns.size() > 0) {
			pattern = (NFFillPattern) patterns.elementAt(0);
		}
	
		if(pattern != null) {
			fillPatternGroup.setFillPattern(pattern);
		}
		else {
			this.fillPatternGroup.setFillPattern(new NFFillPattern());
		}
	}
	
	protected void configurePreviewChart( NFGraph previewChart ) {
		previewChart.setBackgroundFillPattern(fillPatternGroup.getFillPattern());
	}
	
	/**
	 * New classes get their declaration from PatternStyleUtil, not from the superclass.
	 */
	public StyleDeclaration getDefaultStyle( String className, StyleSheet stylesheet ) {
		return PatternStyleUtil.getDefaultPatternStyle(className, stylesheet);
	}
	

	protected void makeEditorPanel( Composite parent ) {
		

		fillPatternGroup = new PatternStyleEditorGroup(parent, SWT.NONE, getProjectPath());
		
		fillPatternGroup.addListener(SWT.Modify, this);
	}
		
	
	public void show() {
		refreshPreview();
	}
	
	public void setFillPattern( NFFillPattern fillPattern ) {
		fillPatternGroup.setFillPattern(fillPattern);
	}
	
	/**
	 * Saves only for events from the pattern group and only outside a dialog; the superclass
	 * handles the event first.
	 */
	public void handleEvent( Event event ) {
		try {
			super.handleEvent( event );
	    	if(this.isInDialog()) {
	    		return;
	    	}
	    	
			if( event.widget == fillPatternGroup ) {
				saveCSS();
			}

		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}
  
	/**
	 * Pattern last taken from the group; saveCSS overwrites it on every save.
	 */
	private NFFillPattern fillPattern = new NFFillPattern();
	
	/**
	 * The single pattern is wrapped in a one-element NFVector because savePatternCSS takes a list
	 * of patterns; the stylesheet is then rewritten.
	 */
	public void saveCSS() {
		fillPattern = this.fillPatternGroup.getFillPattern();
		
		NFVector patterns = new NFVector();
		patterns.addElement(fillPattern);
		PatternStyleUtil.savePatternCSS(patterns, Display.getCurrent(), this.cssClass);
		
		writeStyleSheet();
	}
	

}
