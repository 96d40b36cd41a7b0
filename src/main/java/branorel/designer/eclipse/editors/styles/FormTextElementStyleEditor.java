/*
 * Style editor for a text element. It loads the first text style from a CSS declaration into a
 * text-style group. The preview shows a three-line sample header drawn with that style. Each
 * Modify event from the group saves the style back and writes the style sheet, unless the editor
 * is inside a dialog.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFTextStyle;
import branorel.pro.common.NFTitle;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

public class FormTextElementStyleEditor  extends SuperStyle {

    protected TextStyleEditorGroup textStyleGroup;
    protected StyleDeclaration cssClass;

    public FormTextElementStyleEditor(Composite parent, DesignerEditorFile siteFile, DesignerEditorFile ssFile) {
        super(parent,siteFile,ssFile);
    }
    
	public FormTextElementStyleEditor (Composite parent, DesignerEditorFile siteFile, DesignerEditorFile ssFile, boolean inDialog) {
		super(parent,siteFile,ssFile,inDialog);
	}

    /**
     * Copies the decoration, leading, font, colour and angle from the group's style onto a fresh
     * title, then shows it as the chart header with a multi-line sample.
     */
    protected void configurePreviewChart (NFGraph graph) {
		
       NFTitle test = new NFTitle();            
       NFTextStyle ts = textStyleGroup.getTextStyle();
		  test.setTextDecoration(ts.getDecoration());
       test.setTextLeading(ts.getLeading());
       test.setFont(ts.getFont());
       test.setTextColor(ts.getColor());
       test.setTextAngle(ts.getAngle());
       test.setText("The quick brown fox\njumps over the lazy dog.\n  0123456789");      
       graph.setHeader(test);
    }

    /**
     * Does nothing until setEditorCSSClass has supplied a declaration.
     */
    public void saveCSS() {
    if (cssClass== null)
      return;

        TextStyleEditorGroup.saveTextStyleCSS(textStyleGroup.getTextStyle(),Display.getCurrent(),cssClass);
        writeStyleSheet();
    }

    protected void makeEditorPanel(Composite parent) {
        textStyleGroup = new TextStyleEditorGroup(parent,SWT.NONE,false);
        textStyleGroup.addListener(SWT.Modify,this);
    }

    /**
     * Only the first element of the loaded vector is used. A null or empty vector, or a null first
     * element, falls back to a default NFTextStyle.
     */
    void setEditorCSSClass(StyleDeclaration cc) {
        cssClass= cc;

        NFVector ts = TextStyleEditorGroup.loadTextStyleFromCSS(cc);
        NFTextStyle textStyle = null;
        if (ts != null && ts.size() > 0) {
           Object obj = ts.elementAt(0);
           if (obj != null) {
               textStyle = (NFTextStyle)obj;
           }
        }

        if (textStyle == null) {
           textStyle = new NFTextStyle();
        }

       textStyleGroup.setTextStyle(textStyle);

    }

 	/**
 	 * The superclass handles the event first. Inside a dialog, group changes are not saved.
 	 */
 	public void handleEvent(Event e) {
		try {
			super.handleEvent(e);
			if (isInDialog())
        return;

      if (e.widget == textStyleGroup) {
				saveCSS();
			}
		}	
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

}
