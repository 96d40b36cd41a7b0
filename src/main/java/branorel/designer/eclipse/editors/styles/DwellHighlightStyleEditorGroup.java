/*
 * Adapts the generic highlight-animation group to the dwell animation. It converts between
 * NFDwellAnimation style codes, booleans and the CSS words "highlight" and "none". It also
 * supplies the StylesConstants property ids that the inherited loadFromCSS and saveCSS read and
 * write.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.styles.StylesConstants;
import branorel.pro.common.NFDwellAnimation;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class DwellHighlightStyleEditorGroup extends HighlightAnimationStyleEditorGroup {
	
	public DwellHighlightStyleEditorGroup(Composite parent, int style) {
	    super (parent,style);
	}

    //===============================================
    // Highlight Animation Getters/Setters
    //===============================================
    public NFDwellAnimation loadDwellHighlightFromCSS(StyleDeclaration css) {
    	// Each call returns a fresh animation filled by the inherited loader.
    	NFDwellAnimation anim = new NFDwellAnimation();
    	loadFromCSS(css,anim);
    	return anim;
  	}

    public void saveDwellHighlightCSS(NFDwellAnimation anim, Display disp, StyleDeclaration fileCss) {
    	saveCSS(anim,disp,fileCss);
    }
  
 	/**
 	 * Every style code other than HIGHLIGHT maps to "none".
 	 */
 	public String getHighlightStyle(int style) {
 		return (style == NFDwellAnimation.DWELL_ANIMATION_STYLE_HIGHLIGHT ? "highlight" : "none");
 	}
 
 	public int getHighlightStyle(boolean style) {
 		return (style ? NFDwellAnimation.DWELL_ANIMATION_STYLE_HIGHLIGHT : NFDwellAnimation.DWELL_ANIMATION_STYLE_NONE);
 	}
 	
 	/**
 	 * The comparison is case-sensitive, so "Highlight" or null gives NONE.
 	 */
 	public int getHighlightStyle(String style) {
 		return ("highlight".equals(style) ? NFDwellAnimation.DWELL_ANIMATION_STYLE_HIGHLIGHT : NFDwellAnimation.DWELL_ANIMATION_STYLE_NONE); 	
 	}
 	
 	/**
 	 * Any code other than NONE counts as enabled.
 	 */
 	public boolean highlightStyleEnabled(int style) {
 		return (style != NFDwellAnimation.DWELL_ANIMATION_STYLE_NONE);
 	}
 	
  	/**
  	 * These getters give the inherited load and save code the dwell-specific property ids.
  	 */
  	public int getHighlightStyleValue(){
  		return StylesConstants.DWELL_HIGHLIGHT_STYLE;
  	}
  	
  	public int getFillColorStyleValue(){
   		return StylesConstants.DWELL_HIGHLIGHT_FILL_COLOR;
   	}
  	
  	public int getFillOpacityStyleValue(){
   		return StylesConstants.DWELL_HIGHLIGHT_FILL_OPACITY;
   	}
  	
   	public int getLineColorStyleValue(){
   		return StylesConstants.DWELL_HIGHLIGHT_BORDER_COLOR;
   	}
  	
  	public int getLineOpacityStyleValue(){
   		return StylesConstants.DWELL_HIGHLIGHT_BORDER_OPACITY;
   	}
  	
  	public int getLineTypeStyleValue(){
   		return StylesConstants.DWELL_HIGHLIGHT_BORDER_TYPE;
   	}
  	
  	public int getLineWidthStyleValue(){
   		return StylesConstants.DWELL_HIGHLIGHT_BORDER_WIDTH;
    }
}
