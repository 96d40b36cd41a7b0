package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.swt.widgets.Composite;

/**
This extension to GraphicalComponent adds support for displaying an error string
that is associated with the component.  This should be extended by components that
may be used to collect data in a web application.  They may fail validation, and the
error text/style will be displayed next to the component.
*/
public abstract class ErrorableComponent extends GraphicalComponent
{
    /**
     * Holds the XML-formatted form set by setErrorText, not the raw text.
     */
    protected String errorText       = null; // error text for component
    protected String errorStyleClass = null; // style class for the error
    

    /**
    * Constructor.
    *
    * @param parent The parent composite.
    * @param style  the style of the widget to construct
    */
    public ErrorableComponent( Composite parent, int style, LayoutEditorState eState )
    {
        super( parent, style, eState );
    }
    
    /**
     * Constructor.
     *
     * @param parent The parent composite.
     * @param style  the style of the widget to construct
     */
     public ErrorableComponent( Composite parent, int style, LayoutEditorState eState, int index )
     {
         super( parent, style, eState, index );
     }
    
    /**
     * Constructor.
     *
     * @param parent The parent composite.
     * @param style  the style of the widget to construct
     */
     public ErrorableComponent( Composite parent, int style, LayoutEditorState eState, int x, int y )
     {
         super( parent, style, eState, x, y );
     }

    
    /**
    * Get the error text associated with this component.
    *
    * @return A String object representing the error associated 
    * with this component
    */
    public String getErrorText()
    {
        // Undoes the formatting applied in setErrorText, so callers get back the plain text.
        return Util.unFormatFromXML( errorText );
    }
    
    /**
    * Set the error text associated with this component.
    *
    * @param errorText A String object representing the error associated 
    * with this component
    */
    public void setErrorText( String errorText )
    {
        // Stored formatted. getErrorText reverses this, so the field and the getter return
        // different forms.
        this.errorText = branorel.server.util.Util.formatForXML(errorText);
    }
    
    /**
    * Get the style class for the error associated with this component.
    *
    * @return A String object representing the error style associated 
    * with this component
    */
    public String getErrorStyleClass()
    {
        return errorStyleClass;
    }
    
    /**
    * Set the style class for the error associated with this component.
    *
    * @param errorStyleClass A String object representing the error style associated 
    * with this component
    */
    public void setErrorStyleClass( String errorStyleClass )
    {
        this.errorStyleClass = errorStyleClass;
    }
    
    
    /**
     * Always writes the element, even with neither text nor style class. In that case the element
     * has no attributes.
     */
    protected void persistErrorInfo( StringBuffer buff )
    {
        buff.append( "<" + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.error" ) + "" );
            
        // Tested through the getter, which unformats the field first.
        if( getErrorText() != null )
        {
            buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.error.text" ) + "=\"" +
                         LayoutEditorState.encode(errorText) + "\"" );
        }
        if( errorStyleClass != null )
        {
            buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.error.styleclass" ) + "=\"" +
                         errorStyleClass + "\"" );
        }
    
        buff.append( " />\n" );
    }
}
