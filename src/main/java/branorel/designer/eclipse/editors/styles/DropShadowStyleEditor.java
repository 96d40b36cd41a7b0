/*
 * Edits a chart's drop-shadow style stored in a CSS declaration through a single editor group.
 * setEditorCSSClass keeps the declaration and loads an NFDropShadow from it into the group. Each
 * modify event from the group calls saveCSS unless the editor is in a dialog. The preview applies
 * the group's current shadow to a small line chart.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFSymbol;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.lineset.NFLineSetSymbol;
import branorel.pro.common.rectangular.NFAxis;
import branorel.util.NFParamException;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

    /**
     * Class to provide user interface for control over the drop shadow styles of an NFChart.
     * @see branorel.pro.common.NFDropShadow
     */
    public class DropShadowStyleEditor extends SuperStyle implements Listener {

        protected DropShadowStyleEditorGroup dropShadowStyleGroup;
        private StyleDeclaration cssStyle = null;    

       public DropShadowStyleEditor(Composite parent,DesignerEditorFile resource,DesignerEditorFile chart) {
            super(parent,resource,chart);
        }    

        public DropShadowStyleEditor(Composite parent,DesignerEditorFile resource,DesignerEditorFile chart,boolean  inDialog){
            super(parent,resource,chart,inDialog);
        }
        
        
        /**
         * The group is the only widget; its SWT.Modify events go to handleEvent.
         */
        protected void makeEditorPanel(Composite parent){      
        	 dropShadowStyleGroup = new DropShadowStyleEditorGroup(parent,SWT.NONE); 
        	 dropShadowStyleGroup.addListener(SWT.Modify,this);
        }
         
		public void show() {
			refreshPreview();
		}

		/**
		 * Preview data is three equal values of 91 with circle symbols, on a left axis from 0 to
		 * 100. This keeps the line flat near the top so the shadow from getDropShadow is visible
		 * beneath it.
		 */
		protected void configurePreviewChart(NFGraph previewChart){

                NFLineSeries series = new NFLineSeries();
                NFLineSet set = new NFLineSet();
              
                set.addElement(91);
                set.addElement(91);
                set.addElement(91);
                set.setSymbol(new NFLineSetSymbol(NFSymbol.CIRCLE,5));
	
                series.addElement(set);
                
                try{
                    NFAxis leftAxis = new NFAxis();
                    leftAxis.setScale(0.0, 100.0, 10.0);
                    leftAxis.setLineColor(Color.black);
                    
                    ((NFLinechart)previewChart).setLeftAxis(leftAxis);
                   	((NFLinechart)previewChart).setLineSeries(series);
                   	((NFLinechart)previewChart).setLineDropShadow(dropShadowStyleGroup.getDropShadow());
                } 
                catch(NFParamException pe){
                	pe.printStackTrace();
                }
                	
                }
        
        
        
        
        /**
         * Only events whose widget is the shadow group lead to a save; exceptions are printed and
         * not rethrown.
         */
        public void handleEvent(Event evt){
            try {
				super.handleEvent(evt);
				if (isInDialog())
					return;
				if (evt.widget == dropShadowStyleGroup)
					saveCSS();
			} catch (Exception ePlat) {
				ePlat.printStackTrace();
			}
        }

		/**
		 * Does nothing until setEditorCSSClass has stored a declaration; otherwise it writes the
		 * group's shadow into it and then writes the style sheet.
		 */
		public void saveCSS()
        {
            
            if (cssStyle == null)
                return;
       
        	DropShadowStyleEditorGroup.saveDropShadowCSS(dropShadowStyleGroup.getDropShadow(), Display.getCurrent(), cssStyle);
        	writeStyleSheet();
         }

		/**
	     * Set up the drop shadow control based on the input style declaration.
	     * @param dropShadow The style declaration containing the user preferences about how to draw the drop shadow.
	     */
	    void setEditorCSSClass(StyleDeclaration dropShadow){
            // The declaration is stored before loading so that later saveCSS calls write into the
            // same declaration.
            this.cssStyle = dropShadow;
			NFDropShadow shadow = DropShadowStyleEditorGroup.loadDropShadowFromCSS(dropShadow);
			dropShadowStyleGroup.setDropShadow(shadow);	
	    }
        
    }
