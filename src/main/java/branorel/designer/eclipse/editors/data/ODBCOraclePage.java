package branorel.designer.eclipse.editors.data;

import branorel.designer.eclipse.sqlbuilder.generator.HSQLSQLGenerator;

import org.eclipse.swt.widgets.Composite;

public class ODBCOraclePage extends ODBCPage {
 
    /**
         * Constructor for ODBCOraclePage.
         * 
         * @param parent
         * @param style
         */
    public ODBCOraclePage(Composite parent, int style, DataEditorState dataState) {
        super(parent, style, dataState);
    }
    
    protected void initializeControls() {
        // The generator is set after the inherited initialization, which sets the ODBC one.
        super.initializeControls();
        sqlGroup.setSQLGenerator( new HSQLSQLGenerator() ) ;
    }

}
