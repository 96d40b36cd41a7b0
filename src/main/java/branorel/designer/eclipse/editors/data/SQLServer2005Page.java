/*
 * A SQL Server connection page that keeps the whole connection in the state's database string, in
 * the form host:port;databaseName=name. initializeDbRelatedControls() splits that string into the
 * host, port and database controls, fills empty fields from resource defaults under the
 * "SQLServer2005" prefix, and installs an HSQLSQLGenerator in the SQL group. getDBURLName()
 * rebuilds the string, and selecting a database in the combo writes it back before the inherited
 * event handling runs. Host initialization is empty because host parsing happens here.
 */
package branorel.designer.eclipse.editors.data;

import java.util.StringTokenizer;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.sqlbuilder.generator.HSQLSQLGenerator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class SQLServer2005Page extends SQLServerPage
{
    /****************************************************************************
     *
     * Constructors
     *
     ***************************************************************************/
    public SQLServer2005Page(Composite parent, int style, DataEditorState data_state)
    {
        super(parent, style, data_state);
    }

    /****************************************************************************
     *
     * Methods
     *
     ***************************************************************************/
    protected void initializeHostRelatedControls()
    {
        //Do Nothing in this method.
    }

    /**
     * Example: "srv:1500;databaseName=sales" sets host "srv", port "1500" and database "sales".
     * Without a databaseName segment, db keeps the whole stored string, and the text after the
     * first colon becomes the port.
     */
    protected void initializeDbRelatedControls()
    {
        String db = dataState.getDatabase();
        StringTokenizer tokenizer = new StringTokenizer(db, ":");
        String token = null;

        if(tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            // A trailing backslash on the host segment is stripped before it is displayed.
            if(token.endsWith("\\")) {
                token = token.substring(0, token.length() - 1);
            }

            hostText.setText(token);
        }

        if(tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            String port = null;
            String databaseName = "databaseName="; 
 
            // The port and the database name are separated at the first ";databaseName=", and
            // everything after that marker is taken as the database name.
            int pos = token.indexOf(";" + databaseName);

            if(pos > -1) {
              port = token.substring(0, pos);
              db = token.substring(pos+ (";" + databaseName).length());
            }
            else {
              port = token;
            }

            if(port.endsWith("\\")) {
               port = token.substring(0, token.length() - 1);
            }

           token = port;

           portText.setText(token);
        }

        // Empty host or port fields take the defaults stored under the "SQLServer2005" resource
        // prefix.
        if(hostText.getText().length() == 0) {
            hostText.setText(DesignerResources.getString(getResourcePrefix() + "Page.defaultServer"));
        }

        if(portText.getText().length() == 0) {
            portText.setText(DesignerResources.getString(getResourcePrefix() + "Page.defaultPort"));
        }

        loginText.setText(dataState.getLogin());
        passwordText.setText(dataState.getLoginPassword());
        populateDBCombo(null);

        //Only select the database if the combo has entries
        if(dbCombo.getItemCount() > 0) {
            dbCombo.setText(db);
        }
        else {
            dbCombo.setText("");
        }

        sqlGroup.setSQLGenerator(new HSQLSQLGenerator());
    }

    /**
     * This method returns the database connection url name.
     *
     * @return The database connection url name.
     */
    protected String getDBURLName()
    {
        // Rebuilds the format parsed above. For example, host "srv", port "1500" and database
        // "sales" give "srv:1500;databaseName=sales".
        return(hostText.getText() + ":" + portText.getText() + ";databaseName=" + dbCombo.getText());
    }

    /**
     * This returns the prefix for getting the default port and server.
     *
     * @return The prefix for getting the default server and port.
     */
    protected String getResourcePrefix()
    {
        return("SQLServer2005");
    }

    /**
     * This method handles the events sent to the page.
     *
     * @param event The event sent to the page.
     */
    public void handleEvent(Event event)
    {
        // A database selection is stored as the full connection string before the SQL group is
        // updated and listeners are notified. The method then returns, so the inherited handler
        // never sees the event.
        if(event.widget == dbCombo) {
            dataState.setDatabase(getDBURLName());
            setSQLGroupInfo();
            notifyOfModify(event);
            return;
        }

        super.handleEvent(event);
    }

    protected boolean hideUseLine()
    {
        // The use line is never hidden on this page.
        return(false);
    }
}
