package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.lineset.NFLineSetLine;
import branorel.pro.common.lineset.NFLineSetSymbol;
import branorel.pro.common.rectangular.NFAxis;
import branorel.util.NFParamException;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

    public class LineStyleEditor extends SuperStyle implements Listener {
        /** The editor group which has the components for the line style  */
        protected LineStyleEditorGroup lineStyleGroup;
        /** The actual style declaration which is being edited. */
        private StyleDeclaration styleDeclaration = null;

        /**
         * Create a line style editor using the parent container and two files related
         * to the file type handled by the editor.
         * @param parent parent container
         * @param f1 a file handled by the editor.
         * @param f2 a second file handled by the editor.
         */
        public LineStyleEditor(Composite parent, DesignerEditorFile f1,
                               DesignerEditorFile f2) {
            super(parent, f1, f2);
        }
        /**
         * Create a line style editor using the parent container and two files related
         * to the file type handled by the editor.
         * @param parent parent container
         * @param f1 a file handled by the editor.
         * @param f2 a second file handled by the editor.
         */
        public LineStyleEditor(Composite parent, DesignerEditorFile f1, 
                               DesignerEditorFile f2, boolean showExtra) {
            super(parent, f1, f2, showExtra);
        }
        
        /**
         * Set the css style declaration that this editor edits.
         * @param sd the style declaration.
         */
        protected void setEditorCSSClass(StyleDeclaration sd) {
            this.styleDeclaration = sd;
            // Only the first line in the declaration is edited; any further lines are ignored
            // here.
            NFVector v = LineStyleEditorGroup.loadLinesFromCSS(sd);
            NFLineSetLine l = null;
            if ( v != null && v.size() > 0 ) {
                l = (NFLineSetLine)v.elementAt(0);
            }
            // An empty or lineless declaration still gives the group a line to show and edit.
            if (l == null) {
               l = new NFLineSetLine();
            }
            lineStyleGroup.setLine(l);
        }
        
        /**
         * Create the editor panel that is used to edit the CSS values.
         * @param parent The container to put content in.
         */
        protected void makeEditorPanel(Composite parent) {
            lineStyleGroup = new LineStyleEditorGroup(parent, SWT.NONE);
            // The group fires SWT.Modify with itself as the widget, and handleEvent matches on
            // that to save.
            lineStyleGroup.addListener(SWT.Modify, this);
        }

        /**
         * Show the editor.
         */
        public void show() {
            refreshPreview();
        }

        /**
         * Configure the preview panel. In this case setup a line series and add
         * it to the instance of NFLinechart.
         */ 
        protected void configurePreviewChart(NFGraph chart) {
            NFLine line = lineStyleGroup.getLine();
            NFLineSeries series = new NFLineSeries();
            NFLineSet set = new NFLineSet(line.getStyle(), line.getThickness(), 
                                          line.getColor());
            // Two equal values draw a flat segment at 91 on the 0-100 axis, which is enough to
            // show the line style.
            set.addElement(new Integer(91)); // Simple point
            set.addElement(new Integer(91)); // Simple point
            set.setSymbol( new NFLineSetSymbol(0,0) );
            series.addElement(set);
            // The chart is cast to NFLinechart; any other chart type throws ClassCastException,
            // which this catch does not handle.
            try {
                NFAxis leftAxis = new NFAxis();
                leftAxis.setScale(0.0, 100.0, 10.0);
                leftAxis.setLineColor(Color.black);
                ((NFLinechart)chart).setLeftAxis(leftAxis);
                ((NFLinechart)chart).setLineSeries(series);
            } catch ( NFParamException nfe ) {
                nfe.printStackTrace();
            }
        }

        public void handleEvent(Event event) {
           try {
              super.handleEvent(event);
              // While a dialog is editing the CSS, changes are not written back from here.
              if ( isInDialog() ) return; // User is editing CSS in a dialog box
              
              // If the property changed, then save it in the model.
              if ( event.widget == lineStyleGroup ) {
                  saveCSS();
              }
           } catch ( Exception e ) {
              e.printStackTrace();
           }
       }

       public void saveCSS() {
           // Nothing is saved until setEditorCSSClass has supplied a declaration.
           if (styleDeclaration == null) return;
           // Display.getCurrent() is null off the SWT UI thread, so this must run on that thread.
           LineStyleEditorGroup.saveLineCSS(lineStyleGroup.getLine(), 
                                            Display.getCurrent(),
                                            styleDeclaration);
           writeStyleSheet();
        }

       /**
        * Add properties to a new CSS style declaration
        * @param sd the style declaration
        */
       protected void configureNewStyle( StyleDeclaration sd ) {
           // New styles start with a black line colour, so a line shows once a line type is
           // picked.
           StylesModifier.modifyLineColor(sd, DesignerResources.getColor("black"));
       }

    }
