/*
 * Abstract base that adds a no-data text and style class to graphical resource components and
 * writes them as a single XML element. Both constructors only forward to the superclass. The two
 * fields start null, are set through the setters, and are read by persistNoDataInfo when a
 * subclass saves itself.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.widgets.Composite;

public abstract class NoDataReportableComponent extends GraphicalResourceComponent {

    public NoDataReportableComponent(Composite parent, int style,
                                String resourceName,
                                LayoutEditorState parentState,
                                int position) {
        super(parent, style, resourceName, parentState, position);

    }

    public NoDataReportableComponent(Composite parent, int style,
                                String resourceName,
                                LayoutEditorState parentState,
                                int position,
                                int interpState) {
        super(parent, style, resourceName, parentState, position, interpState);
    }


    protected String nodataText = null;
    protected String nodataStyleClass = null;

    public String getNodataText() {
        return nodataText;
    }

    public void setNodataText(String s) {
        nodataText = s;
    }

    public String getNodataStyleClass() {
        return nodataStyleClass;
    }

    public void setNodataStyleClass(String s) {
        nodataStyleClass = s;
    }

    /**
     * Always writes the element, even when both values are null, which yields an empty
     * self-closing tag. The text is encoded with LayoutEditorState.encode, while the style class
     * is written as it is.
     */
    protected void persistNoDataInfo(StringBuffer buf) {
        buf.append("<"+ DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.nodata") +
                        "");
        if (nodataText != null) {
            buf.append(" " + DesignerResources.getString(
                    "branorel.designer.eclipse.editors.layout.xml.nodata.text") + "=\"" +
                    LayoutEditorState.encode(nodataText) + "\"");
        }
        if (nodataStyleClass != null) {
            buf.append(" " + DesignerResources.getString(
                    "branorel.designer.eclipse.editors.layout.xml.nodata.styleclass") + "=\"" +
                    nodataStyleClass + "\"");
        }
        buf.append(" />\n");
    }
}
