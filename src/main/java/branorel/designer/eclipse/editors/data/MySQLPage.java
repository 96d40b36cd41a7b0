/*
 * Reuses DB2Page unchanged, except that it supplies the MySQL resource prefix and the MySQL
 * SQL-builder wildcard string.
 */
package branorel.designer.eclipse.editors.data;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.widgets.Composite;

public class MySQLPage extends DB2Page {

    /**
     * Constructor for MySQLPage.
     * 
     * @param parent
     * @param style
     * @param dataState
     */
    public MySQLPage(Composite parent, int style, DataEditorState dataState) {
        super(parent, style, dataState);
    }

    protected String getResourcePrefix() {
        return "MySQL";
    }
    
    protected String getWildcard() {
    	return DesignerResources.getString("SQLBuilderWizard.wildcard.MySQL") ;
    }
}
