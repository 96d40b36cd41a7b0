/*
 * Edits a chart's dwell highlight animation, with a bar-chart preview. makeEditorPanel creates the
 * group and listens to it. setEditorCSSClass loads an animation from the declaration into the
 * group, and configurePreviewChart applies the group's animation to the preview. A Modify event
 * from the group saves the CSS and writes the style sheet, unless the editor is inside a dialog.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.common.NFDwellAnimation;
import branorel.pro.common.NFGraph;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DwellHighlightStyleEditor extends SuperStyle implements Listener {
	
	private DwellHighlightStyleEditorGroup group;
	private NFDwellAnimation animation;
	private StyleDeclaration cssDeclaration = null;
  
	public DwellHighlightStyleEditor (Composite parent, DesignerEditorFile siteFile, DesignerEditorFile ssFile) {
		super(parent,siteFile,ssFile);
	}
	
	public DwellHighlightStyleEditor (Composite parent, DesignerEditorFile siteFile, DesignerEditorFile ssFile, boolean inDialog) {
		super(parent,siteFile,ssFile,inDialog);
	}
	
	/**
	 * Keeps the declaration for saveCSS. This depends on group already existing, since it is
	 * created in makeEditorPanel.
	 */
	protected void setEditorCSSClass(StyleDeclaration css) {
		cssDeclaration = css;
		animation = group.loadDwellHighlightFromCSS(cssDeclaration);
		group.setHighlightAnimation(animation);
	}
	
	protected void makeEditorPanel(Composite parent) {
		group = new DwellHighlightStyleEditorGroup(parent,SWT.NONE);
    group.addListener(SWT.Modify,this);
	}
	
	public void show() {
		refreshPreview();
	}
	
	protected void configurePreviewChart (NFGraph graph) {
		graph.setDwellAnimation((NFDwellAnimation)group.getHighlightAnimation());
	}	
	
    
	/**
	 * The template describes a 400×200 flat bar chart with one five-value data set, styled from
	 * project.css. If parsing fails, the exception is printed and null is returned.
	 */
	protected NFGraph createChart() {
		NFGraph graph = null;
		String s = new String ("ChartType\t= BARCHART;\n" + 
					"ChartSize\t= (400,200);\n" +
					"Bar3DDepth\t= 0;\n" +
					"ColorTable\t= STYLE (\"project.css\",\"defaultsingleseries\");\n" +
					"Background = (white, RAISED, 2);\n" +
					"BottomTics = (ON,black,\"SansSerif\",10,0);\n" +
					"LeftTics = (ON,black,\"SansSerif\",10,0);\n" +
					"DataSets = (\"DataSet1\",null,BAR);\n" +
					"DataSet1 = 100, 125, 245, 145, 60;\n" +
					"BottomTicLayout = (AUTO);\n" +
					"AntiAlias = ON;");
		
		try {
			graph = NFBarchart.getGraphFromTemplate(s);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return graph;
	}
    
	/**
	 * The superclass handles the event first. Inside a dialog nothing is saved here.
	 */
	public void handleEvent(Event e) {
		try {
			super.handleEvent(e);

			if (isInDialog()){
				return;
			}
			
			if (e.widget == group) {
				saveCSS();
			}
			 
		}	
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
  
 /**
  * Does nothing until setEditorCSSClass has supplied a declaration.
  */
 public void saveCSS() {
 		if (cssDeclaration != null) {
 			group.saveCSS(group.getHighlightAnimation(),Display.getCurrent(),cssDeclaration);
 			writeStyleSheet();
 		}
 	}
	
}
