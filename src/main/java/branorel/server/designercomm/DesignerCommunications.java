/*
 * Gives the designer the list of ODBC data sources by delegating straight to the designer's
 * DataSourceUtil.
 */
package branorel.server.designercomm;

import java.util.Vector;

import branorel.designer.eclipse.wizards.DataSourceUtil;

/**
 * What the server tells the designer about the machine it runs on.
 */
public class DesignerCommunications {

	/** The names of the ODBC data sources installed here (the designer's DataSourceUtil reads them). */
	public static Vector getODBCList() {
		return DataSourceUtil.getODBCList();
	}
}
