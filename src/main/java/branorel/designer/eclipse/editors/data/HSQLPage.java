/*
 * Data-editor page for HSQL sources. It builds a general group (type label, include combo,
 * read-only database combo, editable date-format combo, replace-nulls controls) beside SQL,
 * data-cache and data-variables groups. The database choices are loaded from a properties file
 * under the plugin location: each key is a display name and each value a URL, stored both as
 * name-to-URL and as URL-to-name tables. Picking a database first checks the connection, then
 * rebuilds the stored database URL from the mapped URL's base plus the chosen name and refreshes
 * the SQL group's details connection. Every accepted change reaches the editor through
 * notifyOfModify.
 */
package branorel.designer.eclipse.editors.data;

import chartworks.es.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.sqlbuilder.generator.HSQLSQLGenerator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

public class HSQLPage extends AbstractSQLPage {
     protected Label dbLabel;
     protected Combo dbCombo;
     protected Hashtable databases;
     protected Hashtable reverseDatabases;

    public HSQLPage(Composite parent, int style, DataEditorState state) {
        super(parent, style, state);
    }

    /**
     * The page grid has two columns. The general group, the data-cache group and the
     * data-variables group fill the first column row by row, and the SQL group sits in the second
     * column beside them.
     */
    protected void createPartControl() {
        Group group = null;
        GridData data = null;
        GridLayout layout;

        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 8;
        setLayout(layout);

        // General
        group = new Group(this, SWT.NONE);
        group.setText(DesignerResources.getString("HSQLPage.group.label"));
        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 3;
        layout.marginHeight = 3;
        layout.horizontalSpacing = 10;
        group.setLayout(layout);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        group.setLayoutData(data);

        typeLabel = new Label(group, SWT.NONE);
        typeLabel.setText(DesignerResources.getString("HSQLPage.typeLabel.label"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        typeLabel.setLayoutData(data);

        typeValueLabel = new Label(group, SWT.NONE);
        typeValueLabel.setText(DesignerResources.getString("HSQLPage.typeValueLabel.label"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        typeValueLabel.setLayoutData(data);

        createNDXIncludeCombo(group);

        dbLabel = new Label(group, SWT.NONE);
        dbLabel.setText(DesignerResources.getString("HSQLPage.dbLabel.label"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        dbLabel.setLayoutData(data);

        dbCombo = new Combo(group, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        data.grabExcessHorizontalSpace = true;
        dbCombo.setLayoutData(data);

        // The resource path is appended directly to the plugin location with no separator added,
        // so the resource value must supply its own.
        String hsqlPropertiesPath = DesignerResources.getString("HSQLPage.hsqlproperties");
        File propFile = new File(EclipsePlugin.getDefault().getPluginLocation() + hsqlPropertiesPath);
        FileInputStream fis  = null;
        Properties props = null;
        try {
            fis = new FileInputStream(propFile);
             props = new Properties();
             props.load(fis);

            Enumeration names;
            String name;
            String url;
            // The array is sized from props.size(), and the loop takes exactly that many names
            // from the enumeration. The combo order therefore follows the Properties enumeration,
            // not the order of lines in the file. If two names share a URL, the reverse table
            // keeps whichever name was put last.
            String[] items = new String[props.size()];
            names = props.propertyNames();

            databases = new Hashtable();
            reverseDatabases = new Hashtable();
            for (int i = 0; i < props.size(); i++) {
                 name = (String) names.nextElement();
                 url = (String) props.get(name);
                 items[i] = name;
                 databases.put(name, url);
                 reverseDatabases.put(url, name);
            }
            dbCombo.setItems(items);
        }
        catch (FileNotFoundException e) {
            System.err.println("HSQLdb properties file is not found");
        }
        catch (IOException ie) {
            System.err.println("Error loading HSQLdb properties file");
        }
        finally {
            // The stream is closed in finally whether or not loading succeeded. An error while
            // closing is ignored.
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException ce) {
                    // nothing more to do if closing fails
                }
            }
        }

        dateFormatLabel = new Label(group, SWT.NONE);
        dateFormatLabel.setText(DesignerResources.getString("HSQLPage.dateFormatLabel.label"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        dateFormatLabel.setLayoutData(data);

        dateFormatCombo = new Combo(group, SWT.BORDER | SWT.DROP_DOWN);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        data.grabExcessHorizontalSpace = true;
        dateFormatCombo.setLayoutData(data);
        // Unlike the database combo, this combo is not READ_ONLY, so a format that isn't among the
        // preset dateFormats can be typed in.
        dateFormatCombo.setItems(dateFormats);

        createReplaceNulls(group);

        // SQL group
        sqlGroup = new SQLGroup(this, SWT.NONE, dataState);
        data = new GridData(GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        // Spanning three rows lets the SQL group run beside the general, data-cache and
        // data-variables groups and take extra height.
        data.verticalSpan = 3;
        data.grabExcessVerticalSpace = true;
        sqlGroup.setLayoutData(data);

        // DataCache group
        dataCacheGroup = new DataCacheGroup(this, SWT.NONE, dataState);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        dataCacheGroup.setLayoutData(data);

        // DataVariables group
        dataVariablesGroup = new DataVariablesGroup(this, SWT.NONE, dataState);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        dataVariablesGroup.setLayoutData(data);
    }


    protected void initializeControls() {
        super.initializeControls();

        String dbName = dataState.getDatabase().substring(this.dataState.getDatabase().lastIndexOf("/") + 1);
        int idx = dbCombo.indexOf(dbName);
        if (idx < 0) {
            dbCombo.add(dbName);
            idx = dbCombo.getItemCount() - 1;
        }
        dbCombo.select(idx);
        dateFormatCombo.setText(getDateFormatForCombo(dataState.getSimpleDateFormat()));
        // The SQL group is given the HSQL generator and wildcard before setSQLGroupInfo sets up
        // its details connection.
        sqlGroup.setSQLGenerator(new HSQLSQLGenerator());
        sqlGroup.setWildcardCharacter(DesignerResources.getString("SQLBuilderWizard.wildcard.HSQL"));
        setSQLGroupInfo();
    }


    /**
     * The database combo reacts to Selection because it is read-only. The date-format combo reacts
     * to Modify because it can be typed in.
     */
    protected void addListeners() {
        super.addListeners();

        dbCombo.addListener(SWT.Selection, this);
        dateFormatCombo.addListener(SWT.Modify, this);

        ((Widget) sqlGroup).addListener(SWT.Modify, this);
        ((Widget) dataCacheGroup).addListener(SWT.Modify, this);
        ((Widget) dataVariablesGroup).addListener(SWT.Modify, this);
    }


    /**
     * This mirrors addListeners exactly, so every listener added there is removed here.
     */
    protected void removeListeners() {
        super.removeListeners();

        dbCombo.removeListener(SWT.Selection, this);
        dateFormatCombo.removeListener(SWT.Modify, this);

        ((Widget) sqlGroup).removeListener(SWT.Modify, this);
        ((Widget) dataCacheGroup).removeListener(SWT.Modify, this);
        ((Widget) dataVariablesGroup).removeListener(SWT.Modify, this);
    }


    public void handleEvent(Event event) {
        Widget source = event.widget;

        if (source == dbCombo) {
             // When the connection check fails, the combo goes back to the name taken from the
             // stored database, and dataState is left unchanged. The editor is still notified
             // before returning.
             if (!checkForConnection(dbCombo.getText())) {
                 String dbName = dataState.getDatabase().substring(this.dataState.getDatabase().lastIndexOf("/") + 1);
                 dbCombo.select(dbCombo.indexOf(dbName));
                 notifyOfModify(event);
                 return;
             }

             String driverProps =  (String) databases.get(substituteVarForConnection(dbCombo.getText()));
             String urlBase = driverProps.substring(0,driverProps.lastIndexOf("/") + 1);
             dataState.setDatabase(urlBase + dbCombo.getText());
             // With an empty selection the details button is turned off and no modify notification
             // is sent.
             if (dbCombo.getText().length() > 0) {
                 setSQLGroupInfo();
                 sqlGroup.enableDetailsButton(true);
                 notifyOfModify(event);
             }
            else
               sqlGroup.enableDetailsButton(false);


        }
        else if (source == dateFormatCombo) {
            dataState.setSimpleDateFormat(stripExampleDate(dateFormatCombo.getText()));
            notifyOfModify(event);
        }
        else if (handleReplaceNullsEvent(event))
            notifyOfModify(event);
        else if (source == sqlGroup)
            notifyOfModify(event);
        else if (handleVariableOrCacheEvent(event))
            notifyOfModify(event);
    }


    /**
     * Points the SQL group's details dialog at the current database. The caption shows the last
     * path segment of the stored database. The user and password come from resource strings,
     * unlike getDBProps, which uses the stored login.
     */
    protected void setSQLGroupInfo() {
          Properties props = new Properties();
          props.clear();
          props.put("user", DesignerResources.getString("DataEditorState.hsql.login"));
          props.put("password", DesignerResources.getString("DataEditorState.hsql.password"));

          String caption = DesignerResources.format("HSQLPage.sqlGroup.dialogTitle",new String[]{ dataState.getDatabase().substring(this.dataState.getDatabase().lastIndexOf("/") + 1)});
          String driver = dataState.getDriver();
          String urlBase = dataState.getURLBase();
          String database = dataState.getDatabase();

          // StringUtil.replace receives the combo text, its variable-substituted form and the
          // stored database, and the result is appended to the URL base to form the details URL.
          database = StringUtil.replace(dbCombo.getText(), substituteVarForConnection(dbCombo.getText()), database);
          
          sqlGroup.setDetailsProperties(driver, urlBase + database, props, caption);
          sqlGroup.enableDetailsButton(canPreview());
    }


    /**
     * Preview needs a database selected and an SQL group that can preview.
     */
    protected boolean canPreview() {
        return dbCombo.getText().length() > 0 && sqlGroup.canPreview();
    }

      /**
       * Looks up the URL for the variable-substituted name. A missing entry fails straight away.
       * Otherwise the superclass check gets the host name, an empty string, the URL base plus the
       * mapped value, and the stored credentials. The details button is enabled only when the
       * check passes.
       */
      protected boolean checkForConnection(String dbName) {
        String urlName = (String)databases.get(substituteVarForConnection(dbName));
        if (urlName == null || !super.checkForConnection(dataState.getHostName(), "", dataState.getURLBase()+urlName, getDBProps())) {
             sqlGroup.enableDetailsButton(false);
            return false;
        }
        sqlGroup.enableDetailsButton(true);
        return true;
      }

    protected String getResourcePrefix() {
        return "HSQL";
    }


    /**
     * Both login and password go through substituteVarForConnection, so variables in them are
     * resolved before connecting.
     */
    protected Properties getDBProps() {
        // Create a Properties with an SQL user and password.
        Properties props = new Properties();
        props.put("user", substituteVarForConnection(dataState.getLogin()));
        props.put("password", substituteVarForConnection(dataState.getLoginPassword()));

        return props;
    }

     /**
      * When the database name comes from an include, the combo is drawn in gray italics to show
      * the value is inherited.
      */
     protected void checkControlsForOverride() {
        super.checkControlsForOverride();
        dbCombo.setFont(dataState.isFromInclude("dbName") ? super.italics : super.normal);
        dbCombo.setForeground(dataState.isFromInclude("dbName") ? super.gray : super.black);
     }
}
