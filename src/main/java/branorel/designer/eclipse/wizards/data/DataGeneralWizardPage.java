/*
 * Builds the first page of the data wizard, which collects a name, width, height and title from
 * text fields. createControl lays out the fields, fills in a default size of 500 by 300 and only
 * then attaches listeners, so the defaults are set without triggering validation. On each edit
 * handleEvent trims a width or height that no longer parses as an int, then checkValues colors the
 * name, width and height labels and sets the inherited isGood flag, and the wizard buttons are
 * refreshed. The title is never validated.
 */
package branorel.designer.eclipse.wizards.data;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Prompts the user for general data information.
 * 
 */

public class DataGeneralWizardPage extends AbstractDesignerWizardPage implements
        Listener {

    // Chart properties:

    private Text nameText;

    private Text widthText;

    private Text heightText;

    private Text titleText;

    // Labels:

    private Label nameLabel;

    private Label widthLabel;

    private Label heightLabel;

    boolean dirty = false;

    /**
     * Creates a new DataGeneralWizardPage object.
     */
    public DataGeneralWizardPage() {
        super("General Page");
        setTitle(DesignerResources.getString("DataGeneralWizardPage.title"));
        setDescription(DesignerResources
                .getString("DataGeneralWizardPage.description"));
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.
     * swt.widgets.Composite) Creates the main panel that will hold all of the
     * controls for the page.
     */
    public void createControl(Composite parent) {
        Composite controlsPanel = new Composite(parent, SWT.NONE);
        GridLayout g = new GridLayout();
        g.numColumns = 2;
        g.horizontalSpacing = 10;
        g.marginWidth = 10;
        // Equal column widths put the name and size panel beside the title panel with the same
        // width.
        g.makeColumnsEqualWidth = true;
        controlsPanel.setLayout(g);

        GridData gridData = new GridData();

        // Chart Name:

        Composite panel = new Composite(controlsPanel, SWT.NONE);
        panel.setLayoutData(gridData);

        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.verticalSpacing = 9;
        panel.setLayout(layout);
        nameLabel = new Label(panel, SWT.NONE);
        nameLabel.setText(DesignerResources
                .getString("ChartGeneralWizardPage.name.label"));
        nameText = new Text(panel, SWT.SINGLE | SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.widthHint = 100;
        nameText.setLayoutData(gridData);
        nameText.setEditable(true);

        // Width and height:

        widthLabel = new Label(panel, SWT.NONE);
        widthLabel.setText(DesignerResources
                .getString("ChartGeneralWizardPage.width.label"));
        widthText = new Text(panel, SWT.SINGLE | SWT.BORDER);
        gridData = new GridData(GridData.BEGINNING);
        widthText.setSize(30, 8);
        widthText.setLayoutData(gridData);
        widthText.setEditable(true);
        heightLabel = new Label(panel, SWT.NONE);
        heightLabel.setText(DesignerResources
                .getString("ChartGeneralWizardPage.height.label"));
        heightText = new Text(panel, SWT.SINGLE | SWT.BORDER);
        gridData = new GridData(GridData.BEGINNING);
        heightText.setSize(30, 8);
        heightText.setLayoutData(gridData);
        heightText.setEditable(true);

        // Chart Title:

        panel = new Composite(controlsPanel, SWT.NONE);
        gridData = new GridData();
        gridData.verticalAlignment = GridData.VERTICAL_ALIGN_END;
        panel.setLayoutData(gridData);

        layout = new GridLayout();
        layout.numColumns = 2;
        layout.verticalSpacing = 9;
        panel.setLayout(layout);
        Label titleLabel = new Label(panel, SWT.NONE);
        titleLabel.setText(DesignerResources
                .getString("ChartGeneralWizardPage.title.label"));
        titleText = new Text(panel, SWT.SINGLE | SWT.BORDER);
        gridData = new GridData(GridData.BEGINNING);
        gridData.widthHint = 100;
        titleText.setLayoutData(gridData);
        titleText.setEditable(true);

        // Set it:

        setDefaultSizes();
        setControl(controlsPanel);

        //Add listeners:
        addListeners();
        nameText.setFocus();
    }

    /**
     * Adds the listeners to the text fields.
     */
    private void addListeners() {
        nameText.addListener(SWT.Selection, this);
        nameText.addListener(SWT.Modify, this);
        widthText.addListener(SWT.Modify, this);
        heightText.addListener(SWT.Modify, this);
        titleText.addListener(SWT.Modify, this);
    }

    /**
     * Add any default values for the text fields.
     */
    private void setDefaultSizes() {
        // Only empty fields get a default, so values already entered are kept.
        if (getWidth().length() == 0) {
            widthText.setText("500");
        }
        if (getHeight().length() == 0) {
            heightText.setText("300");
        }
        nameText.setFocus();
    }

    /**
     * Checks the fields for completeness and colors them according to their
     * contents.
     */
    protected void checkValues() {
        // Starts true and is cleared by any empty name, height or width; the title is not checked.
        isGood = true;
        if (nameText.getText().length() == 0) {
            nameLabel
                    .setForeground(DesignerResources.getColor("wizard.error"));
            isGood = false;
        } else {
            nameLabel.setForeground(DesignerResources.getColor("wizard.ok"));
        }
        if (heightText.getText().length() == 0) {
            heightLabel
                    .setForeground(DesignerResources.getColor("wizard.error"));
            isGood = false;
        } else {
            heightLabel.setForeground(DesignerResources.getColor("wizard.ok"));
        }
        if (widthText.getText().length() == 0) {
            widthLabel
                    .setForeground(DesignerResources.getColor("wizard.error"));
            isGood = false;
        } else {
            widthLabel.setForeground(DesignerResources.getColor("wizard.ok"));
        }
    }

    public void handleEvent(Event e) {
        if (e.widget == widthText) {
            try {
                // An empty field is allowed, so the user can clear it; checkValues marks it as an
                // error instead.
                if (widthText.getText().length() > 0) {                    
                    Integer.parseInt(widthText.getText());
                }
            } catch (NumberFormatException ex) {
                // Drops the last character on the assumption that it was just typed. Setting the
                // text fires Modify again, so this repeats until the text parses: pasting abc
                // empties the field, and 99999999999, which overflows an int, is cut down to
                // 999999999. A leading minus sign followed by digits parses, so negative sizes are
                // accepted.
                widthText.setText(widthText.getText().substring(0,
                        widthText.getText().length() - 1));
            }
        }
        if (e.widget == heightText) {
            try {
                if (heightText.getText().length() > 0) {                    
                    Integer.parseInt(heightText.getText());
                }
            } catch (NumberFormatException ex) {
                heightText.setText(heightText.getText().substring(0,
                        heightText.getText().length() - 1));
            }
        }
        checkValues();
        // Refreshes the wizard's navigation buttons after every edit, so their state follows the
        // new validation result.
        getWizard().getContainer().updateButtons();
    }

    /**
     * Obtains the chart name text field content.
     * 
     * @return The name of the chart.
     */
    public String getDataName() {
        return nameText.getText();
    }

    /**
     * Obtains the chart width text field content.
     * 
     * @return The width of the chart.
     */
    public String getWidth() {
        return widthText.getText();
    }

    /**
     * Obtains the chart height text field content.
     * 
     * @return The height of the chart.
     */
    public String getHeight() {
        return heightText.getText();
    }

    public void saveDataToModel() {

    }

}
