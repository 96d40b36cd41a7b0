package branorel.designer.eclipse.editors.layout.widgets;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.variables.Variable;

import org.eclipse.swt.widgets.Composite;

/**
 * Holds the widget's variables as an array that is replaced, not resized, on every add or remove.
 * Variables are matched by name throughout.
 */
public abstract class VariableableComponent extends ErrorableComponent
{
    //
    //Fields
    //
    /**
     * The variables that the user has added or edited.<p>
     */
    protected Variable[] variables = null;
    
    //
    //Constructors
    //
    public VariableableComponent(Composite parent, int style, LayoutEditorState editor, int index)
    {
        super( parent, style, editor, index );
    }
    
    public VariableableComponent(Composite parent, int style, LayoutEditorState editor, int index, int thisID)
    {
        super( parent, style, editor, index, thisID );
    }
    
    //
    //Methods
    //
    /**
     * State method called by children of this class (when they are
     * first created) to determine the variables that this widget has.<p>
     *
     * This happens after the constructor is finished so overriding and no
     * spurious calls to getVariables should be made in the constructors.
     */
    public void determineVariables()
    {
        // This overwrites any variables the user has added or edited with the widget's current
        // list.
        variables = getVariablesList();
    }
    
    /**
     * State method that is used to determine which variables are part of the
     * widget.  This method is used by the automatic variable detection
     * controls and the determineVariables method.
     * NOT FOR DETERMINING WHAT VARIABLES THE USER HAS ADDED/MODIFIED.
     */
    public abstract Variable[] getVariablesList();
    
    /**
     * Gets all of the variables that this components has.  This is returned as an
     * array so listboxes and other controls can be constructed from
     * the return value.<p>
     */
    public Variable[] getVariables()
    {
        return( variables );
    }
    
    /**
     * Gets the ndx path for the component.  branorel/pieChart
     * etc.
     */
    public abstract String getNDXPath();
    
    public void setVariables( Variable[] vars )
    {
        variables = vars;
    }
    
    /**
     * Appends each variable's persisted form in array order. A null array appends nothing.
     */
    public void persistVariables( StringBuffer buff )
    {
        if ( variables != null )
        {
            for ( int i = 0; i < variables.length; i++ )
                buff.append( variables[i].persistComponent() );
        }
    }
    
    /**
     * Used to synch the variables that the user has persisted/modified.
     */
    protected void synchVariables()
    {
        // Merge by name. Names new to the widget are appended at the end. Names the widget no
        // longer has are removed. Entries already present keep their place and any user edits.
        Variable[] newVariables = getVariablesList();

        if ( newVariables != null )
        {
            if ( variables == null )
                variables = newVariables;
            else
            {
                //add the one's that are missing
                for ( int i = 0; i < newVariables.length; i++ )
                {
                    Variable v = newVariables[i];
                    if ( !VariableableComponent.doesVariableExist( v, variables ))
                        addVariable( v );
                }

                //remove the ones that don't exist anymore
                Vector toRemove = new Vector();

                // Removals are collected first because removeVariable replaces the array this loop
                // reads.
                for ( int i = 0; i < variables.length; i++ )
                {
                    Variable v = variables[i];
                    if ( !VariableableComponent.doesVariableExist( v, newVariables ) )
                        toRemove.add( v );
                }
                
                for ( int i = 0; i < toRemove.size(); i++ )
                {
                    Variable v = (Variable)toRemove.elementAt(i);
                    removeVariable( v );
                }
            }
        }
        else
        { //no variables for this component
            // A widget that reports no variables drops every stored one, edits included.
            variables = null;
        }
    }
    
    protected static boolean doesVariableExist( Variable var, Variable [] vars)
    {
        // A null variable or a null array counts as not found. Only names are compared, so two
        // distinct objects with the same name match.
        if ( vars == null || var == null )    return( false );
        
        for ( int i = 0; i < vars.length; i++ )
        {
            if ( vars[i].getName().equals( var.getName() ) )
                return( true );
        }
        
        return( false );
    }
    
    public void addVariable(Variable v)
    {
        if ( variables != null )
        {
            // The array grows by one on each add, so n adds copy about n*n/2 elements in all.
            Variable[] vars = new Variable[variables.length + 1];
            System.arraycopy( variables, 0, vars, 0, variables.length );
            variables = vars;
        }
        else
            variables = new Variable[1];
        
        variables[variables.length -1] = v;
    }
    
    public void removeVariable(Variable v)
    {
        // Returns early when no entry shares v's name, so the array shrinks only when one does.
        if ( !doesVariableExist( v, variables ) )   return;
        
        Variable[] vars = new Variable[variables.length - 1];
        int idx = 0;
        for ( int i = 0; i < variables.length; i++ )
        {
            if ( !variables[i].getName().equals( v.getName() ) )
            {
                vars[idx] = variables[i];
                idx++;
            }
        }
        
        variables = vars;
    }
    
    /**
     * variables must not be null here. Null entries are skipped, and only the first entry with
     * this name triggers removal.
     */
    public void removeVariable( String name )
    {
        for ( int i = 0; i < variables.length; i++ )
        {
            if ( variables[i] != null )
            {
                if ( variables[i].getName().equals( name) )
                {
                    removeVariable( variables[i] );
                    return;
                }
            }
        }
    }
}
