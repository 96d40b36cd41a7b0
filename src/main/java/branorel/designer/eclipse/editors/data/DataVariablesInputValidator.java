package branorel.designer.eclipse.editors.data;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableListItem;

import org.eclipse.jface.dialogs.IInputValidator;

/**
 * Validates a data variable's name (or value, when name checks are skipped) and checks for duplicate names.
 */
public class DataVariablesInputValidator implements IInputValidator {
	boolean allowDuplicates;
	boolean skipNameChecks;
	Vector existingValues;
	int editIndex;
  static final String LOWER_CASE_LETTERS = "abcdefghijklmnopqrstuvwxyz";
  static final String LOWER_CASE_ALPHANUMERIC = "abcdefghijklmnopqrstuvwxyz0123456789";
  
	public DataVariablesInputValidator(Vector existingValues, boolean allowDuplicates, int editIndex, boolean skipNameChecks) {
		this.allowDuplicates = allowDuplicates;
		this.existingValues = existingValues;
		this.skipNameChecks = skipNameChecks;
		this.editIndex = editIndex;
	}
	
	@Override
	public String isValid(String newText) {
	  // A non-null result means invalid. An empty name returns "", which blocks OK without an
	  // error text; an empty value is accepted.
	  if (newText.length()==0) {
	    return skipNameChecks ? null : "";
	  }
	  
	  // Checks run on the lower-cased text, so uppercase letters pass, and the duplicate test
	  // compares the lower-cased, trimmed input with stored names, ignoring case for a name.
	  String variable = newText.toLowerCase();
    
    if (!skipNameChecks && variable.lastIndexOf(" ")!=-1) {
      return DesignerResources.getString("DefaultEditableListModifyAction.isValid.cannotContainSpaces");
    }
    if (!skipNameChecks) {
      // The first character must be a-z and the rest a-z or 0-9; e.g. "x1" passes, "1x" fails at
      // position 0, "x_1" fails at '_'.
      for (int k = 0; k<variable.length(); k++) {
        if (k==0) {
          if (LOWER_CASE_LETTERS.indexOf(variable.charAt(k))==-1) {
            return DesignerResources.getString("DefaultEditableListModifyAction.isValid.cannotStartWithNumber");
          }
        } else {
          if (LOWER_CASE_ALPHANUMERIC.indexOf(variable.charAt(k))==-1) {
            // '&' is doubled so the message shows it literally rather than as an SWT mnemonic
            // marker.
            return DesignerResources.getString("DefaultEditableListModifyAction.isValid.cannotContainExtraChars") + " " + (variable.charAt(k)=='&' ? "&&" : variable.substring(k, k+1));
          }
        }
      }
    }
    

    if (!allowDuplicates) {
      if (existingValues!=null) {
        for (int i=0;i<existingValues.size();i++) {
          // Skips the row being edited; an editIndex of -1 skips nothing.
          if (i!=editIndex) {
            Object obj = existingValues.elementAt(i);
            //Get the string for the first column of the editablelist, create a string, and check for duplicates against that
            //Check the element type to get the string referred to above.
            String strToCompare = null;
            if (obj instanceof java.lang.String) {
              strToCompare=(String)obj;
            } else if (obj instanceof java.lang.String[]) {
              String[] strObj = (String[])obj;
              strToCompare = strObj[0];
            } else if (obj instanceof java.lang.Number) {
              strToCompare = obj.toString();
            } else if (obj instanceof EditableListItem) {
              String[] strObjArray = ((EditableListItem)obj).getLabelArray();
              if (strObjArray == null) {
                String strObj = ((EditableListItem)obj).getLabel();
                if (strObj != null) {
                  strObjArray = new String[] {strObj};
                }
              }
              if (strObjArray != null) {
                strToCompare = strObjArray[0];
              }
            }
            if (strToCompare != null && (skipNameChecks ? variable.trim().equals(strToCompare)
                : variable.trim().equalsIgnoreCase(strToCompare))) {
              return DesignerResources.format("branorel.designer.eclipse.widgets.DefaultEditableListModifyAction.isValid.alreadyexists",new String[]{variable});
            }
          }
        }
      }
    }
		return null;
    
    
  }
}
