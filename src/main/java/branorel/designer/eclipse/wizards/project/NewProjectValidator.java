/*
 * Checks a proposed project name for an input dialog, returning null when the name is acceptable
 * and a message string otherwise. A static list of refused names is filled once, when the class
 * loads, from the embedded server's virtual root file names. isValid then checks the format, the
 * refused names and existing projects in that order, and stops at the first failure.
 */
package branorel.designer.eclipse.wizards.project;

import java.util.Vector;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.jface.dialogs.IInputValidator;

public class NewProjectValidator   
  implements IInputValidator 
{

    // these are the names that cannot be used for the names of projects
    protected static Vector invalids = null;    
    
    static 
    {
      invalids = new Vector();
      
      String [] names = EmbeddedServer.getVirtualRootFileNames();
      if ( names != null )
      {
        for ( int i = 0; i < names.length; i += 1 )
        {
          invalids.add( names[ i ] );
        }
      }      

    }

      
    public String isValid( String newText ) 
    {
       
        int length = newText.length(); 
   
        if ( length == 0 )
        {
            // An empty string rather than null marks an empty name as invalid but gives no message
            // text.
            return "";
        }
   
        if ( !Util.isValidDirectoryName( newText ) )
        {
          return DesignerResources.getString( "NewProjectWizardMainPage.invalidprojectname" );
        }    

        if ( invalids.contains( newText ) )
        {
            return DesignerResources.getString( "NewProjectWizardMainPage.cannotuseprojectname" );
        }

        if ( Util.projectExists( newText ) ) 
        {
            return DesignerResources.format( "NewProjectWizardMainPage.projectexists", 
               new String[] { newText } );
        }         
        
           
        return null;
        
    }
    
}
