/*
 * Builds a panel of labelled controls for one spotlight: start and stop colors, a center position,
 * center and focus offsets, and a radius. makePanel creates the controls. populateUI copies an
 * NFSpotlight into them, and handleComponentEvent writes one edited control back into the
 * spotlight held in super.value. addComponentListeners and removeComponentListeners register and
 * unregister this group on every control. Those two methods dereference the fields without checks,
 * so makePanel must run before them.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.PixelPercentage;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFSpotlight;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

/*##
 * Provides UI components to edit Spotlight objects.
 */
public class SpotlightEditorGroup extends StyleEditorGroup {
  
  /**
   * Each of these fields stays null until makePanel assigns it, and every other method uses them
   * unchecked.
   */
  private ColorField startColorField;
  private ColorField stopColorField;
  /**
   * A combo item's index is the spotlight's center value itself. populateUI selects by getCenter
   * and handleComponentEvent stores getSelectionIndex, so the item order set in makePanel is the
   * encoding.
   */
  private Combo centerCombo;
  private PixelPercentage centerOffsetXField;
  private PixelPercentage centerOffsetYField;
  private PixelPercentage focusOffsetXField;
  private PixelPercentage focusOffsetYField;
  private PixelPercentage radiusField;
  
  /*##
   * Constructs a new SpotlightEditorGroup.
   * @param _parent Composite the parent container
   * @param _style int the style
   * @param _projectPath String the project path
   */
  public SpotlightEditorGroup(final Composite _parent, 
                              final int _style, 
                              final String _projectPath) {
    super(_parent, _style, _projectPath);
  }
  
  /*##
   * Generates the actual UI.
   */
  protected void makePanel() {
    
    setLayout(new GridLayout());
    
    Group series = new Group(this, SWT.NONE);
    series.setText(DesignerResources.getString("SpotlightEditorGroup.label"));
    GridLayout gl;
    {
      gl = new GridLayout();
      // Two columns pair each Label with the control created right after it on one row, so every
      // block below must create exactly a label and then a control to keep that pairing.
      gl.numColumns = 2;
      series.setLayout(gl);
    }
    
  // Start Color
    {
      Label label = new Label(series, SWT.RIGHT);
      label.setText(DesignerResources.getString("SpotlightEditorGroup.startColor"));
      startColorField = new ColorField(series, SWT.NONE, getDisplay());
    }
    
    // Stop Color
    {
      Label label = new Label(series, SWT.RIGHT);
      label.setText(DesignerResources.getString("SpotlightEditorGroup.stopColor"));
      stopColorField = new ColorField(series, SWT.NONE, getDisplay());
    }
    
  // Center
    {
      Label label = new Label(series, SWT.RIGHT);
      label.setText(DesignerResources.getString("SpotlightEditorGroup.center"));
      centerCombo = new Combo(series, SWT.DROP_DOWN | SWT.READ_ONLY);
      // These nine items define the center values: index 0 is right, 4 is center and 8 is
      // bottomleft. Reordering them changes how existing spotlight center values are shown and
      // saved.
      centerCombo.setItems(new String[] {
          DesignerResources.getString("SpotlightStyleEditor.center.right"),
          DesignerResources.getString("SpotlightStyleEditor.center.left"),
          DesignerResources.getString("SpotlightStyleEditor.center.top"),
          DesignerResources.getString("SpotlightStyleEditor.center.bottom"),
          DesignerResources.getString("SpotlightStyleEditor.center.center"),
          DesignerResources.getString("SpotlightStyleEditor.center.topright"),
          DesignerResources.getString("SpotlightStyleEditor.center.topleft"),
          DesignerResources.getString("SpotlightStyleEditor.center.bottomright"),
          DesignerResources.getString("SpotlightStyleEditor.center.bottomleft")
      });
      centerCombo.setToolTipText(DesignerResources.getString("SpotlightEditorGroup.center"));
    }
    
    // Center Offset X
    {
      Label label = new Label(series, SWT.RIGHT);
      label.setText(DesignerResources.getString("SpotlightEditorGroup.centerOffsetX"));
      centerOffsetXField = new PixelPercentage(series, true);
    }
    
    // Center Offset Y
    {
      Label label = new Label(series, SWT.RIGHT);
      label.setText(DesignerResources.getString("SpotlightEditorGroup.centerOffsetY"));
      centerOffsetYField = new PixelPercentage(series, true);
    }
    
    // Focus Offset X
    {
      Label label = new Label(series, SWT.RIGHT);
      label.setText(DesignerResources.getString("SpotlightEditorGroup.focusOffsetX"));
      focusOffsetXField = new PixelPercentage(series, true);
    }
    
    // Focus Offset Y
    {
      Label label = new Label(series, SWT.RIGHT);
      label.setText(DesignerResources.getString("SpotlightEditorGroup.focusOffsetY"));
      focusOffsetYField = new PixelPercentage(series, true);
    }
    
    // Radius
    {
      Label label = new Label(series, SWT.RIGHT);
      label.setText(DesignerResources.getString("SpotlightEditorGroup.radius"));
      radiusField = new PixelPercentage(series, false, true);
    }
    
  }
  
  /*##
   * Enable listening to these UI components.
   */
  protected void addComponentListeners() {
    // The read-only combo is watched for Selection, while the color and pixel/percentage fields
    // are watched for Modify.
    startColorField.addListener(SWT.Modify, this);
    stopColorField.addListener(SWT.Modify, this);
    centerCombo.addListener(SWT.Selection, this);
    centerOffsetXField.addListener(SWT.Modify, this);
    centerOffsetYField.addListener(SWT.Modify, this);
    focusOffsetXField.addListener(SWT.Modify, this);
    focusOffsetYField.addListener(SWT.Modify, this);
    radiusField.addListener(SWT.Modify, this);
  }
  
  /*##
   * Disable listening to these UI components.
   */
  protected void removeComponentListeners() {
    // Each removal uses the same event type as its matching addition in addComponentListeners. A
    // mismatch would leave this group registered and still receiving events.
    startColorField.removeListener(SWT.Modify, this);
    stopColorField.removeListener(SWT.Modify, this);
    centerCombo.removeListener(SWT.Selection, this);
    centerOffsetXField.removeListener(SWT.Modify, this);
    centerOffsetYField.removeListener(SWT.Modify, this);
    focusOffsetXField.removeListener(SWT.Modify, this);
    focusOffsetYField.removeListener(SWT.Modify, this);
    radiusField.removeListener(SWT.Modify, this);
  }
  
  
  /*##
   * Updates the UI component with values from the given
   * class.
   * @param b NFBaseClass the values used to update the UI
   * components
   */
  protected void populateUI(final NFBaseClass b) {
    // The cast sits outside the try, so an argument that is not an NFSpotlight throws
    // ClassCastException to the caller instead of being printed below.
    NFSpotlight spotlight = (NFSpotlight)b;
    try {
    // Start Color
      {
        Color color = spotlight.getStart();
        // A missing start color is shown as black and a missing stop color as white. This changes
        // only the field, not the spotlight.
        if(color != null) startColorField.setAWTColor(color);
        else startColorField.setAWTColor(Color.black);
      }
      
      // Stop Color
      {
        Color color = spotlight.getStop();
        if(color != null) stopColorField.setAWTColor(color);
        else stopColorField.setAWTColor(Color.white);
      }
      
      // Center
      {
        int center = spotlight.getCenter();
        // SWT ignores an out-of-range index in select, so a center value outside 0 to 8 leaves the
        // previous selection showing.
        centerCombo.select(center);
      }
      
      // Center Offset X
      {
        centerOffsetXField.updateControls(spotlight.getCenterOffsetX(), true);
      }
      
      // Center Offset Y
      {
        centerOffsetYField.updateControls(spotlight.getCenterOffsetY(), true);
      }
      
      // Focus Offset X
      {
        focusOffsetXField.updateControls(spotlight.getFocusOffsetX(), true);
      }
      
      // Focus Offset Y
      {
        focusOffsetYField.updateControls(spotlight.getFocusOffsetY(), true);
      }
      
      // Radius
      {
        radiusField.updateControls(spotlight.getRadius(), true);
      }
      
    }
    catch(Exception e) {
      // An exception stops the update partway through. Controls filled before the failure show the
      // new spotlight, and the rest keep the old values.
      e.printStackTrace();
    }
  }
  
  /*##
   * Called when the fields are edited.
   * @param _widget Widget the widget edited
   */
  protected void handleComponentEvent(final Widget _widget) {
    try {
      // Here the cast is inside the try, so a super.value of the wrong type is only printed. A
      // null value passes the cast and then fails in the first setter that runs, which is also
      // only printed.
      NFSpotlight spotlight = (NFSpotlight)super.value;
      
    // Start Color
      if(_widget == startColorField) spotlight.setStart(startColorField.getAWTColor());
      
      // Stop Color
      else if(_widget == stopColorField) spotlight.setStop(stopColorField.getAWTColor());
      
      // Center
      else if(_widget == centerCombo) {
        // getSelectionIndex returns -1 when no item is selected, and that value is passed to
        // setCenter unchanged.
        int centerStyleEnum = centerCombo.getSelectionIndex();
        spotlight.setCenter(centerStyleEnum);
      }
      
      // Center Offset X
      else if(_widget == centerOffsetXField) spotlight.setCenterOffsetX(centerOffsetXField.getValue());
      
      // Center Offset Y
      else if(_widget == centerOffsetYField) spotlight.setCenterOffsetY(centerOffsetYField.getValue());
      
      // Focus Offset X
      else if(_widget == focusOffsetXField) spotlight.setFocusOffsetX(focusOffsetXField.getValue());
      
      // Focus Offset Y
      else if(_widget == focusOffsetYField) spotlight.setFocusOffsetY(focusOffsetYField.getValue());
      
      // Radius
      else if(_widget == radiusField) spotlight.setRadius(radiusField.getValue());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
}
