/*
 * Validates a proposed server project name for an input dialog: null means acceptable, and any
 * other result is the error text to show.
 */
package branorel.designer.eclipse;

import chartworks.es.util.ProjectUtil;

import org.eclipse.jface.dialogs.IInputValidator;

public class NewProjectValidator implements IInputValidator
{

  @Override
  public String isValid(String newText) {

    int len = newText.length();

    // An empty name returns an empty message, which still rejects it but shows no error text.
    if(len == 0)
      return "";
    else if(!ProjectUtil.isValidDirectoryName(newText))
    {
      return "Invalid BranoRel Server Project name.";
    }
    else if(ProjectUtil.projectExists(newText))
    {
      return "The BranoRel Server Project " + newText + " already exists.";
    }
    else
      return null;
  }
}
