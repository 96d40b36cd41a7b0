/*
 * Edits the line, symbol and fill-pattern styles of a data series stored in a CSS declaration,
 * through three editor groups. setEditorCSSClass loads the first line, symbol and pattern from the
 * declaration, with defaults when any is absent. Group changes reach handleEvent, which calls
 * saveCSS unless the editor is in a dialog. configurePreviewChart and saveCSS both set the line's
 * fill colour from the fill pattern: the pattern's background when it has a type, otherwise no
 * fill.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFSymbol;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.lineset.NFLineSetLine;
import branorel.pro.common.lineset.NFLineSetSymbol;
import branorel.pro.common.rectangular.NFAxis;
import branorel.util.NFParamException;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

    /**
     * Class to provide user interface for control over the data styles of an NFChart.
     * @see branorel.pro.common.lineset.NFLineSet
     */
    public class DataStyleEditor extends SuperStyle implements Listener {

        protected LineStyleEditorGroup lineStyleGroup;
        protected SymbolStyleEditorGroup symbolStyleGroup;
        private StyleDeclaration cssStyle = null;            
        protected BackgroundStyleEditorGroup backgroundGroup;


       public DataStyleEditor(Composite parent,DesignerEditorFile resource,DesignerEditorFile chart) {
            super(parent,resource,chart);
        }

        public DataStyleEditor(Composite parent,DesignerEditorFile resource,DesignerEditorFile chart,boolean  inDialog){
            super(parent,resource,chart,inDialog);

        }

        /**
         * Only the first element of each loaded vector is used. The defaults are a NONE pattern
         * with white background and black foreground, a NONE black line with no fill, and a NONE
         * symbol. The background group gets a region carrying the line's fill colour along with
         * the pattern.
         */
        protected void setEditorCSSClass(StyleDeclaration style){

            this.cssStyle = style;

			NFVector lines = LineStyleEditorGroup.loadLinesFromCSS(style);
			NFVector symbols = SymbolStyleEditorGroup.loadSymbolsFromCSS(style);
			NFVector patterns = PatternStyleUtil.loadPatternsFromCSS(style);
			
			NFLineSetLine line = null;
			NFLineSetSymbol symbol = null;
			NFFillPattern pat = null;
			if (patterns!=null && patterns.size() > 0)
				pat = (NFFillPattern)patterns.elementAt(0);
			if (pat == null) {
				pat = new NFFillPattern();
				pat.setBackground(Color.white);
				pat.setForeground(Color.black);
				pat.setType(NFFillPattern.NONE);
			}
			
			if (lines != null && lines.size() > 0) {
				line = (NFLineSetLine)lines.elementAt(0);
			}
			if (line == null) {
				line = new NFLineSetLine();
				line.setStyle(NFLineSetLine.NONE);
				line.setFillColor(null);
				line.setColor(Color.black);
			}
			
			if (symbols != null && symbols.size() > 0)
				symbol = (NFLineSetSymbol)symbols.elementAt(0);
			
			if (symbol == null) {
				symbol = new NFLineSetSymbol();
				symbol.setType(NFSymbol.NONE);
			}
			
			lineStyleGroup.setLine(line);
			symbolStyleGroup.setSymbol(symbol);
			NFRegion region = new NFRegion();
			region.setFillColor(line.getFillColor());
			backgroundGroup.setBackground(region, pat);
			
        }
        
        
       
        
        /**
         * The line and background groups stack in one zero-margin column, while the symbol group
         * sits directly in the parent. All three send SWT.Modify to handleEvent.
         */
        protected void makeEditorPanel(Composite parent){            
            Composite lineComposite = new Composite(parent,SWT.NONE); 
            GridLayout gl = new GridLayout();
            gl.marginWidth = 0;
            gl.marginHeight = 0;
            lineComposite.setLayout(gl);
             
         	lineStyleGroup = new LineStyleEditorGroup(lineComposite,SWT.NONE,true); 
         	lineStyleGroup.addListener(SWT.Modify,this);

			backgroundGroup = new BackgroundStyleEditorGroup(lineComposite, SWT.NONE, getProjectPath());
			backgroundGroup.addListener(SWT.Modify, this);
			
			symbolStyleGroup = new SymbolStyleEditorGroup(parent,SWT.NONE, getProjectPath() );
        	symbolStyleGroup.addListener(SWT.Modify,this);
        	
        	
        }        
         
		public void show() {
			refreshPreview();
		}

		/**
		 * Builds a single-set line series from the groups' current line, symbol and pattern and
		 * shows it on a left axis scaled 0 to 100 in steps of 10. The sample data is null, 25, 50,
		 * 25, 75, null.
		 */
		protected void configurePreviewChart(NFGraph previewChart) {

			NFLineSetLine line = lineStyleGroup.getLine();
			NFLineSetSymbol symbol = symbolStyleGroup.getSymbol();
			NFFillPattern pattern = backgroundGroup.getFillPattern();
			
			NFLineSeries series = new NFLineSeries();
			NFLineSet set = new NFLineSet();

			// A pattern with a type sets the fill and gives the line the pattern's background as
			// fill colour; otherwise the line's fill is cleared so the area under it is not
			// filled.
			if (pattern != null && pattern.getType() != NFFillPattern.NONE){
				set.setFillPattern(pattern);
				line.setFillColor(pattern.getBackground());
			} else {
				if(line!=null) {
					line.setFillColor(null);
				} 
			}

        	
			set.addElement((Number)null);
			set.addElement(25);
			set.addElement(50);
			set.addElement(25);
			set.addElement(75);
			set.addElement((Number)null);
	
			set.setSymbol(symbol);
			set.setLine(line);
			
			series.addElement(set);
			try{
				NFAxis leftAxis = new NFAxis();
				leftAxis.setScale(0.0, 100.0, 10.0);
				leftAxis.setLineColor(Color.black);
			
				((NFLinechart)previewChart).setLinechartType(NFLinechart.ROWS);
				((NFLinechart)previewChart).setLeftAxis(leftAxis);
				((NFLinechart)previewChart).setLineSeries(series);

			}
			catch(NFParamException pe){
				pe.printStackTrace();
			}	
        }
        
        /**
         * In a dialog the method returns after the superclass handler without saving. Otherwise
         * only events from the three groups trigger saveCSS.
         */
        public void handleEvent(Event evt){
            try {
				super.handleEvent(evt);
				if (isInDialog())
					return;
				if (evt.widget == lineStyleGroup || evt.widget == symbolStyleGroup || evt.widget == backgroundGroup) {
					saveCSS();
				}
			} catch (Exception ePlat) {
				ePlat.printStackTrace();
			}

        }
       
        public void saveCSS()
        {
            
			// The fill-colour adjustment repeats the preview logic and runs even when cssStyle is
			// null, before the early return.
			NFLineSetLine line = lineStyleGroup.getLine();
			NFLineSetSymbol symbol = symbolStyleGroup.getSymbol();
			NFFillPattern pattern = backgroundGroup.getFillPattern();

			NFLineSet set = new NFLineSet();
			if (pattern != null && pattern.getType() != NFFillPattern.NONE){
				set.setFillPattern(pattern);
				line.setFillColor(pattern.getBackground());
			} else {
				if(line!=null) {
					line.setFillColor(null);
				}
			}

			// A background type of -1 forces the line's fill to the pattern background, even when
			// the pattern type is NONE.
			if (backgroundGroup.getCurrentType() == -1)
				line.setFillColor(pattern.getBackground());
			
			if (cssStyle == null)
				return;

			// Patterns are saved as a one-element vector holding the background group's current
			// pattern; line and symbol are then written into the same declaration before the sheet
			// is written.
			NFVector v = new NFVector();
			v.addElement(backgroundGroup.getFillPattern());
			PatternStyleUtil.savePatternCSS(v, Display.getCurrent(), cssStyle);
			LineStyleEditorGroup.saveLineCSS(line, Display.getCurrent(), cssStyle);
			SymbolStyleEditorGroup.saveSymbolCSS(symbol, Display.getCurrent(), cssStyle);

            writeStyleSheet();
        }
        
    }
