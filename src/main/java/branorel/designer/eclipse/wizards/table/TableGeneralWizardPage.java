/*
 * Builds the table wizard's general page: a data source combo, table and caption style combos, a
 * caption text and two check boxes, each edit copied straight into the wizard's
 * TextTableDescriptor model. createControl lays out the widgets, initControls seeds defaults into
 * both widgets and model, and addListeners then makes this page the listener for every widget.
 * After each edit, and each time the page is shown or hidden, checkValues enables Finish only when
 * the data source text is non-empty and asks the container to refresh its buttons.
 */
package branorel.designer.eclipse.wizards.table;

import chartworks.es.resources.TextTableDescriptor;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.NDXCombo;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class TableGeneralWizardPage 
    extends AbstractDesignerWizardPage 
    implements Listener
{

    /**
     * Its text being non-empty is the only condition checkValues uses to enable Finish.
     */
    private NDXCombo dataSourceCombo = null;
    
    private MultiLineText captionText = null;

    protected StyleCombo captionStyleCombo= null;
    
    private Button firstRowCheckBox = null;
    
    private Button lineNumberingCheckBox = null;
    
    protected StyleCombo stylesCombo = null;

    public TableGeneralWizardPage()
    {  
      super( "General Page" );

      setTitle( DesignerResources.getString( "TableGeneralWizardPage.title" ) );
      setDescription( DesignerResources.getString( 
            "TableGeneralWizardPage.description" ) ); 
    
    }
    
    // overridden to pass the selected data source to the model when the page is shown
    public void setVisible( boolean visible )
    {
        // Runs when the page is shown and when it is hidden; each time it copies the data source
        // text to the model and lets checkValues decide whether Finish is enabled.
        super.setVisible( visible );

        // The wizard must be a TableNewWizard whose model is a TextTableDescriptor, or these casts
        // throw ClassCastException.
        TableNewWizard wiz = ( TableNewWizard )getWizard();
        ( ( TextTableDescriptor )wiz.getModel() ).setTableDataSource( dataSourceCombo.getText() );
        checkValues();
    }
       
    public void createControl( Composite parent )
    {
      // The wizard's project name and path are passed to the data source combo, and its project
      // name to both style combos.
      AbstractDesignerWizard wiz = ( AbstractDesignerWizard )getWizard();
           
      Composite composite = new Composite (parent, SWT.NONE);
      GridLayout layout = new GridLayout ();
      layout.numColumns = 2;
      layout.horizontalSpacing = 10;
      layout.marginWidth = 10;
      // Two equal-width columns in the outer composite; the group built below goes in the first.
      layout.makeColumnsEqualWidth = true;
      composite.setLayout (layout);
      
      Group leftGroup = new Group (composite, SWT.NONE);
      GridData gd = new GridData ();
      leftGroup.setLayoutData (gd);
      leftGroup.setText (DesignerResources.getString ("TableGeneralWizardPage.leftPanel.label"));  
      GridLayout leftLayout = new GridLayout ();
      // Each makePageLabel call below fills the first column and the widget created after it fills
      // the second, so the creation order sets the rows.
      leftLayout.numColumns = 2;
      leftLayout.verticalSpacing = 9;
      leftGroup.setLayout (leftLayout);
      
      makePageLabel( leftGroup, SWT.NONE ).setText( 
        DesignerResources.getString ("TableGeneralWizardPage.dataSource.label"));
        
      dataSourceCombo = new NDXCombo( leftGroup, SWT.CENTER, 
          wiz.getProjectName(), false, wiz.getPath() );
      
      Label l = makePageLabel( leftGroup, SWT.NONE );
      l.setText (DesignerResources.getString ("TableGeneralWizardPage.stylesLabel.label"));
      l.setLayoutData (new GridData (GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));

      
      // Read-only, so its text can only come from its own entries, never from typing.
      stylesCombo = new StyleCombo( leftGroup, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TABLE, 
        wiz.getProjectName(), getStylePath() );

      gd = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
      // Lets the combo widen with the group instead of keeping its preferred width.
      gd.grabExcessHorizontalSpace = true;
      stylesCombo.setLayoutData (gd);
      
      makePageLabel( leftGroup, SWT.NONE ).setText( 
        DesignerResources.getString ("TableGeneralWizardPage.caption"));
      
      captionText = new MultiLineText (leftGroup, SWT.NONE, 150, 5);
      captionText.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
        
      l = makePageLabel( leftGroup, SWT.NONE );
      l.setText (DesignerResources.getString ("TableGeneralWizardPage.captionStylesLabel.label"));
      l.setLayoutData (new GridData (GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
      
      captionStyleCombo = new StyleCombo( leftGroup, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TABLECAPTIONTEXT, 
        wiz.getProjectName(), getStylePath() );

      gd = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
      gd.grabExcessHorizontalSpace = true;
      captionStyleCombo.setLayoutData (gd);

      
      makePageLabel( leftGroup, SWT.NONE ).setText( 
        DesignerResources.getString ("TableGeneralWizardPage.lineNumbering"));
        
      // Unlike the other controls, initControls neither sets this box nor writes it to the model,
      // so the model keeps its own default until the box is toggled.
      lineNumberingCheckBox = new Button (leftGroup, SWT.CHECK);
      
      makePageLabel( leftGroup, SWT.NONE ).setText( 
        DesignerResources.getString ("TableGeneralWizardPage.firstRowIsColumnLabels"));
        
      firstRowCheckBox = new Button (leftGroup, SWT.CHECK);
      
      initControls();
      // Listeners are added only after the defaults are in place, so the setText and select calls
      // in initControls never reach handleEvent.
      addListeners();

      setControl( composite );
    }
    
    private void addListeners()
    {
        // Combos and text report Modify, while check boxes report Selection, because buttons do
        // not send Modify.
        dataSourceCombo.addListener( SWT.Modify, this );
        captionText.addListener( SWT.Modify, this );
        stylesCombo.addListener( SWT.Modify, this );
        firstRowCheckBox.addListener( SWT.Selection, this );  
        lineNumberingCheckBox.addListener( SWT.Selection, this );  
        captionStyleCombo.addListener( SWT.Modify, this );        
    }
    
    // initialize the comboboxes and check boxes with their default values
    // and set the model
    protected void initControls()
    {
        TextTableDescriptor model = ( TextTableDescriptor )( ( AbstractDesignerWizard )( getWizard() ) ).getModel();

        // set up the values for this wizards' StyleComboBox
        // and update the model that is thie Wizards underlying data structure

        captionStyleCombo.setText( DesignerResources.getString("TableGeneralWizardPage.captionStyleCombo.defaultValue") );
        // If the resource default leaves the combo empty, the entry at index 1 is tried; the
        // caption class is only set when the combo then shows a style other than Undefined.
        if ( captionStyleCombo.getText().length() == 0 )
        {
          // no default value, select the entry at index 1
          captionStyleCombo.select( 1 );
        }
        if (captionStyleCombo.getText().length() > 0 && !captionStyleCombo.getText().equals(DesignerResources.getString("Undefined")))
        {
            model.setCaptionClass( captionStyleCombo.getText() );
        }

        // set up the values for this wizards' StyleComboBox
        // and update the model that is thie Wizards underlying data structure

        stylesCombo.setText( DesignerResources.getString("TableGeneralWizardPage.stylesCombo.defaultValue") );
        // Same fallback as for the caption style: if the resource default leaves the text empty,
        // entry 1 is selected instead.
        if ( stylesCombo.getText().length() == 0 )
        {
          // no default value, select the entry at index 1
          stylesCombo.select( 1 );
        }
        // If the selected entry reads the same as the Undefined resource string, the table class
        // is left unset in the model.
        if (stylesCombo.getText().length() > 0 && !stylesCombo.getText().equals(DesignerResources.getString("Undefined")))
        {
            model.setTableClass( stylesCombo.getText() );
        }

        // The first data source entry is preselected; if the text is still empty afterwards, the
        // model gets no data source and checkValues keeps Finish off.
        dataSourceCombo.select( 0 );
        if (dataSourceCombo.getText().length() > 0)
        {
            model.setTableDataSource( dataSourceCombo.getText() );            
        }
        
        // Checked by default, and the model is set by hand because no listener is attached yet.
        firstRowCheckBox.setSelection( true );
		model.setFirstRowIsColumnNames( firstRowCheckBox.getSelection() );
    }    

    /**
     * Routes each event by its source widget to the matching model setter, overwriting that
     * property with the widget's current value; style texts are stored as shown, with no Undefined
     * check.
     */
    public void handleEvent (Event event) 
    {  
        Widget target = event.widget;
        TableNewWizard wiz = ( TableNewWizard )getWizard();
        TextTableDescriptor model = ( TextTableDescriptor )(wiz.getModel());
        
        if (target == dataSourceCombo)
        {
            model.setTableDataSource( dataSourceCombo.getText() );
        } 
        else if (target == captionText) 
        {
            model.setTableCaption(captionText.getText());
        } 
        else if( target == captionStyleCombo )  
        {
            model.setCaptionClass(  captionStyleCombo.getText() );
        }  
        else if (target == lineNumberingCheckBox) 
        {
            model.setLineNumberingEnabled( lineNumberingCheckBox.getSelection() );
        } 
        else if( target == firstRowCheckBox )  
        {
            model.setFirstRowIsColumnNames( firstRowCheckBox.getSelection() );
        }  
        else if( target == stylesCombo )  
        {
            model.setTableClass( stylesCombo.getText() );
        }        
        
        checkValues();
    }
    
    // the wizard can finish once a data source has been chosen
    protected void checkValues()
    {   
        // dataSourceCombo stays null until createControl runs; before that, Finish is forced off.
        if( dataSourceCombo != null )
        {
             ( ( TableNewWizard )getWizard() ).setCanFinish( 
                dataSourceCombo.getText().length() > 0 );
        }
        else 
        {
             ( ( TableNewWizard )getWizard() ).setCanFinish( false );
        }
        
        // This is one way to handle updating the dialog
        getWizard().getContainer().updateButtons();   
    }
        
    /**
     * Left empty because handleEvent already writes each change into the model as it happens.
     */
    public void saveDataToModel()
    {  
    }
 
}
