/*
 * Builds an SWT panel that edits one CSS style declaration for the list items of a tabbed frame.
 * It holds general controls (cursor, vertical alignment, optional width and height) and embedded
 * region-fill, padding, table-cell and text-style groups. setStyleDeclarations copies the first
 * declaration into the controls while this editor's own listeners are detached, then attaches
 * them. handleEvent mirrors user edits into the current* fields and passes every event on as
 * SWT.Modify. saveStyleDeclarations writes those fields and the group states back into the same
 * declaration, so a load must happen before a save.
 */
package branorel.designer.eclipse.editors.styles.tabbedframe;

import branorel.designer.eclipse.editors.styles.BoxStyleEditorGroup;
import branorel.designer.eclipse.editors.styles.PaddingStyleEditorGroup;
import branorel.designer.eclipse.editors.styles.RegionStyleEditorGroup;
import branorel.designer.eclipse.editors.styles.TableCellEditorGroup;
import branorel.designer.eclipse.editors.styles.TextStyleEditorGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFTextStyle;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.StyleSheet;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * A style editor for the list items of a tabbed frame
 * */
public class TabbedFrameStyleLiSubEditor extends TabbedFrameStyleComponentEditor
{
  // Constants
  protected static String[] cursors = DesignerResources.getStringArray("TabbedFrameStyleLiSubEditor.cursors");
  protected static String[] vAligns = DesignerResources.getStringArray("TabbedFrameStyleLiSubEditor.vAligns");

  /**
   * Fallback vertical alignment, taken from the first entry of the vAligns resource;
   * setStyleDeclarations uses it when the style has no vertical-align value.
   */
  protected static String DEFAULT_V_ALIGN = DesignerResources.getString("TabbedFrameStyleLiSubEditor.vAligns.0");

  public static String INACTIVE = "inactive";
  public static String ACTIVE = "active";

  // Set by calling class
  protected StyleDeclaration style = null;
  /**
   * Resource key suffix given by the caller; it selects the outer group title, e.g. a suffix
   * "active" reads "TabbedFrameStyleLiSubEditor.group.active".
   */
  protected String suffix = null;

  // Controls
  protected TextStyleEditorGroup textStyleGroup = null;
  protected TableCellEditorGroup cellGroup = null;
  protected RegionStyleEditorGroup regionStyleGroup;
  protected PaddingStyleEditorGroup paddingStyleGroup = null;
  protected Combo cursorCombo = null;
  protected Combo vAlignCombo = null;

  protected Label widthWidthLabel = null;
  protected Spinner widthSpinner = null;
  protected Button widthCheck = null;
  protected Label heightWidthLabel = null;
  protected Spinner heightSpinner = null;
  protected Button heightCheck = null;

  // Set based on user input
  protected String currentVAlign = "top";
  /**
   * Stays null until a style is loaded or the cursor combo fires; saveStyleDeclarations writes
   * whatever it holds.
   */
  protected String currentCursor = null;
  /**
   * Each use flag mirrors its checkbox; the matching current value is in pixels and is 0 while the
   * box is unchecked after a checkbox event.
   */
  protected boolean useWidth = false;
  protected int currentWidth = 0;
  protected boolean useHeight = false;
  protected int currentHeight = 0;

  /**
   * Constructor
   *
   * @param parent a widget which will be the parent of the new instance (cannot be null)
   * @param style the style of widget to construct
   * */
  public TabbedFrameStyleLiSubEditor(Composite parent, int style, StyleSheet styleSheet, String projectPath, String s)
  {
    super(parent, style, styleSheet, projectPath);

    this.suffix = s;

    createControls();
  }

  /**
   * Create the controls we need
   * */
  protected void createControls()
  {
    // --- Variables
    Label label;
    Group group, group1 = null;

    // --- Outer layout
    GridLayout gridLayout = new GridLayout();
    // Zero margins let the single outer group sit flush with the parent composite.
    gridLayout.numColumns = 1;
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    this.setLayout(gridLayout);

    // --- Group that contains everything
    group = new Group(this, SWT.NONE);
    group.setText(DesignerResources.getString("TabbedFrameStyleLiSubEditor.group." + this.suffix));
    gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    group.setLayout(gridLayout);
    group.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));

    // === Create a group that contains more general styles
    group1 = new Group(group, SWT.NONE);
    group1.setText(DesignerResources.getString("TabbedFrameStyleLiSubEditor.group.generalGroup"));
    gridLayout = new GridLayout();
    // Five columns fit a width or height row: label, checkbox, unit label and a spinner spanning
    // two; the combos span the four cells after their label.
    gridLayout.numColumns = 5;
    group1.setLayout(gridLayout);
    group1.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));

    // cursor
    label = new Label(group1, SWT.NONE);
    label.setText(DesignerResources.getString("TabbedFrameStyleLiSubEditor.cursorLabel.label"));
    label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
    cursorCombo = new Combo(group1, SWT.READ_ONLY | SWT.SINGLE | SWT.BORDER);
    cursorCombo.setItems(TabbedFrameStyleLiSubEditor.cursors);
    cursorCombo.setText(DEFAULT_V_ALIGN);
    GridData gridData3 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    gridData3.horizontalSpan = 4;
    cursorCombo.setLayoutData(gridData3);

    // vertical alignment
    label = new Label(group1, SWT.NONE);
    label.setText(DesignerResources.getString("TabbedFrameStyleLiSubEditor.vAlignLabel.label"));
    label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
    vAlignCombo = new Combo(group1, SWT.READ_ONLY | SWT.SINGLE | SWT.BORDER);
    vAlignCombo.setItems(TabbedFrameStyleLiSubEditor.vAligns);
    vAlignCombo.setText(vAlignCombo.getItem(0));
    GridData gridData4 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    gridData4.horizontalSpan = 4;
    vAlignCombo.setLayoutData(gridData4);

    // -- Width
    label = new Label(group1, SWT.NONE);
    label.setText(DesignerResources.getString("TabbedFrameStyleLiSubEditor.widthLabel.label"));
    label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
    widthCheck = new Button(group1, SWT.CHECK);
    widthCheck.setSelection(false);
    gridData3 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    widthCheck.setLayoutData(gridData3);
    widthWidthLabel = new Label(group1, SWT.NONE);
    widthWidthLabel.setText(DesignerResources.getString("TabbedFrameStyleLiSubEditor.widthWidthLabel.label"));
    gridData3 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    widthWidthLabel.setLayoutData(gridData3);
    // Spinners start at 100 (width) and 20 (height) with a floor of 1, so checking a box before
    // any load yields those sizes.
    widthSpinner = new Spinner(group1, SWT.BORDER, Spinner.DEFAULT_FIELD_SIZE, true);
    widthSpinner.setMinimum(1);
    widthSpinner.setIncrement(1.0);
    widthSpinner.setValue(100, false);
    gridData4 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    gridData4.horizontalSpan = 2;
    widthSpinner.setLayoutData(gridData4);

    // -- height
    label = new Label(group1, SWT.NONE);
    label.setText(DesignerResources.getString("TabbedFrameStyleLiSubEditor.heightLabel.label"));
    label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
    heightCheck = new Button(group1, SWT.CHECK);
    heightCheck.setSelection(false);
    gridData3 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    heightCheck.setLayoutData(gridData3);
    heightWidthLabel = new Label(group1, SWT.NONE);
    heightWidthLabel.setText(DesignerResources.getString("TabbedFrameStyleLiSubEditor.heightWidthLabel.label"));
    gridData3 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    heightWidthLabel.setLayoutData(gridData3);
    heightSpinner = new Spinner(group1, SWT.BORDER, Spinner.DEFAULT_FIELD_SIZE, true);
    heightSpinner.setMinimum(1);
    heightSpinner.setIncrement(1.0);
    heightSpinner.setValue(20, false);
    gridData4 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    gridData4.horizontalSpan = 2;
    heightSpinner.setLayoutData(gridData4);

    // === Region fill
    regionStyleGroup = new RegionStyleEditorGroup(group, SWT.NONE, super.projectPath, false, false);
    GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
    regionStyleGroup.setLayoutData(gridData);
    regionStyleGroup.addListener(SWT.Modify, this);
    GridLayout gridLayout1 = new GridLayout();
    gridLayout1.marginWidth = 0;
    gridLayout1.marginHeight = 0;
    regionStyleGroup.setLayout(gridLayout1);

    // === Padding
    paddingStyleGroup = new PaddingStyleEditorGroup(group, SWT.NONE);
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    paddingStyleGroup.setLayoutData(gridData);
    paddingStyleGroup.addListener(SWT.Modify, this);
    paddingStyleGroup.addListener(SWT.Modify, this);
    gridLayout1 = new GridLayout();
    gridLayout1.marginWidth = 0;
    gridLayout1.marginHeight = 0;
    paddingStyleGroup.setLayout(gridLayout1);

    // === Cell
    cellGroup = new TableCellEditorGroup(group, SWT.NONE, "tabbedframe", false, false);
    cellGroup.setGroupText(DesignerResources.getString("TabbedFrameStyleLiSubEditor.cellGroup.text"));
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    cellGroup.setLayoutData(gridData);
    cellGroup.addListener(SWT.Modify, this);
    gridLayout1 = new GridLayout();
    gridLayout1.marginWidth = 0;
    gridLayout1.marginHeight = 0;
    cellGroup.setLayout(gridLayout1);

    // === Text style
    textStyleGroup = new TextStyleEditorGroup(group, SWT.NONE, false);
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
    textStyleGroup.setLayoutData(gridData);
    textStyleGroup.addListener(SWT.Modify, this);
    gridLayout1 = new GridLayout();
    gridLayout1.marginWidth = 0;
    gridLayout1.marginHeight = 0;
    textStyleGroup.setLayout(gridLayout1);

  }

  /**
   * Enable/disable the width controls based on the selection of the check box
   * */
  protected void enableWidthItems()
  {
    // Label and spinner are both enabled only while the checkbox is selected, so a disabled
    // spinner signals that no width will be used.
    this.widthWidthLabel.setEnabled(this.widthCheck.getSelection());
    this.widthSpinner.setEnabled(this.widthCheck.getSelection());
  }

  /**
   * Enable/disable the height controls based on the selection of the check box
   * */
  protected void enableHeightItems()
  {
    this.heightWidthLabel.setEnabled(this.heightCheck.getSelection());
    this.heightSpinner.setEnabled(this.heightCheck.getSelection());
  }

  /**
   * Handles events from this editor's own widgets and from the embedded groups. Only the combo,
   * checkbox and spinner branches change state; any other source, such as a group edit, is simply
   * passed on through the final notifyListeners call.
   */
  public void handleEvent(Event event)
  {
    if (event.widget == this.cursorCombo) this.currentCursor = this.cursorCombo.getText();
    if (event.widget == this.vAlignCombo) this.currentVAlign = this.vAlignCombo.getText();

    if (event.widget == this.heightCheck)
    {
      this.useHeight = this.heightCheck.getSelection();
      // Checking the box reads the spinner, e.g. spinner 20 gives currentHeight 20; unchecking
      // resets it to 0.
      this.currentHeight = (this.useHeight ? this.heightSpinner.getValue().intValue() : 0);
      this.enableHeightItems();
    }
    if (event.widget == this.heightSpinner)
    {
      // A spinner change updates the value without touching useHeight, so the box state still
      // decides whether it is saved.
      this.currentHeight = this.heightSpinner.getValue().intValue();
      this.enableHeightItems();
    }
    if (event.widget == this.widthCheck)
    {
      this.useWidth = this.widthCheck.getSelection();
      this.currentWidth = (this.useWidth ? this.widthSpinner.getValue().intValue() : 0);
      this.enableWidthItems();
    }
    if (event.widget == this.widthSpinner)
    {
      this.currentWidth = this.widthSpinner.getValue().intValue();
      this.enableWidthItems();
    }

    // Every handled event, whatever its source or type, reaches this editor's listeners as
    // SWT.Modify so the owner can mark the style as changed.
    this.notifyListeners(SWT.Modify, event);
  }

  /**
   * Add the listeners to the UI elements
   * */
  protected void addListeners()
  {
    // Checkboxes report SWT.Selection while combos and spinners report SWT.Modify, so
    // removeListeners must detach the same pairs.
    this.cursorCombo.addListener(SWT.Modify, this);
    this.vAlignCombo.addListener(SWT.Modify, this);
    this.widthCheck.addListener(SWT.Selection, this);
    this.widthSpinner.addListener(SWT.Modify, this);
    this.heightCheck.addListener(SWT.Selection, this);
    this.heightSpinner.addListener(SWT.Modify, this);
  }

  /**
   * Remove the listeners from the UI elements
   * */
  protected void removeListeners()
  {
    this.cursorCombo.removeListener(SWT.Modify, this);
    this.vAlignCombo.removeListener(SWT.Modify, this);
    this.widthCheck.removeListener(SWT.Selection, this);
    this.widthSpinner.removeListener(SWT.Modify, this);
    this.heightCheck.removeListener(SWT.Selection, this);
    this.heightSpinner.removeListener(SWT.Modify, this);
  }

  /**
   * Only the first array element is used. Listeners are detached before the controls are filled so
   * that the setText, setSelection and setValue calls below do not reach handleEvent and trigger
   * SWT.Modify. They are attached again at the end, which is also the first point where the combo,
   * checkbox and spinner events are heard.
   */
  public void setStyleDeclarations(StyleDeclaration[] styleDeclarations)
  {
    // --- Get the style declaration
    this.style = styleDeclarations[0];
    // A null first entry returns before any control changes, but the field has already been set to
    // null.
    if (this.style == null) return;

    // --- Remove the listeners
    this.removeListeners();

    // === Load the background color into the region style group using an NFRegion
    // color
    Color tempColor = StylesUtil.getStyleColorValue(style, StylesConstants.BACKGROUND_COLOR);
    String backImageValue = StylesUtil.getStyleStringValue(style, StylesConstants.BACKGROUND_IMAGE);
    NFRegion region = new NFRegion();
    // The background colour and image are packed into one NFRegion because the region group edits
    // both; alpha 255 makes the fill opaque.
    region.setFillColor(Util.getAWTColor(tempColor, 255));
    region.setImageURL(backImageValue);

    // === Text style
    String[] temp = StylesUtil.getStyleStringValues(style, StylesConstants.FONT_FAMILY);
    // The text style group is enabled only when a font-family value exists; on save a disabled
    // group results in a null text style.
    this.textStyleGroup.setStyleEnabled(temp != null);

    NFVector v = TextStyleEditorGroup.loadTextStyleFromCSS(this.style);
    NFTextStyle ntc = null;
    // Only the first loaded text style is used; an empty or null result falls back to a default
    // NFTextStyle.
    if (v != null && v.size() > 0) ntc = (NFTextStyle) v.elementAt(0);
    if (ntc == null) ntc = new NFTextStyle();

    // === Padding
    ((BoxStyleEditorGroup) this.paddingStyleGroup).loadCSS(style);

    // --- Load the CSS values into the controls
    this.regionStyleGroup.setRegion(region);
    // The subgroups are filled after their data is prepared, while listeners are still detached.
    this.cellGroup.loadCSS(style);
    this.textStyleGroup.setTextStyle(ntc);

    // --- Cursor style
    this.currentCursor = StylesUtil.getStyleStringValue(style, StylesConstants.CURSOR);
    if (this.currentCursor == null)
    {
      // Without a cursor value in the style, the first cursor resource entry is shown and kept as
      // the current cursor.
      this.currentCursor = DesignerResources.getString("TabbedFrameStyleLiSubEditor.cursors.0");
    }
    this.cursorCombo.setText(currentCursor);

    // --- Vertical alignment
    this.currentVAlign = StylesUtil.getStyleStringValue(style, StylesConstants.VERTICAL_ALIGN);
    if (this.currentVAlign == null)
    {
      this.currentVAlign = DEFAULT_V_ALIGN;
    }
    this.vAlignCombo.setText(this.currentVAlign);

    // --- Width
    this.useWidth = false;
    // The float is truncated, e.g. 120.6 becomes 120 and checks the box; anything below 1, such as
    // 0.7 truncating to 0, leaves it unchecked and the spinner keeps its last value.
    this.currentWidth = (int) StylesUtil.getStyleFloatValue(style, StylesConstants.WIDTH);
    // if we got a valid value, then show the item as being selected
    if (this.currentWidth >= 1)
    {
      this.useWidth = true;
      this.widthSpinner.setValue(this.currentWidth, false);
    }
    this.widthCheck.setSelection(this.useWidth);
    this.enableWidthItems();

    // --- Height
    this.useHeight = false;
    // Height follows the same rule as width; after the int cast, "> 0" and ">= 1" accept the same
    // values.
    this.currentHeight = (int) StylesUtil.getStyleFloatValue(style, StylesConstants.HEIGHT);
    // if we got a valid value, then show the item as being selected
    if (this.currentHeight > 0)
    {
      this.useHeight = true;
      this.heightSpinner.setValue(this.currentHeight, false);
    }
    this.heightCheck.setSelection(this.useHeight);
    this.enableHeightItems();

    // --- Listen to changes
    this.addListeners();
  }

  public void saveStyleDeclarations()
  {
    // === Save back the background color
    NFRegion region = regionStyleGroup.getNFRegion();
    // When the region's fill colour converts to no SWT colour, the background-color property is
    // removed instead of written.
    Color edioColor = Util.getSWTColor(Display.getCurrent(), region.getFillColor());

    // - Fill color
    if (edioColor != null)
    {
      StylesModifier.modifyBackgroundColor(style, edioColor);
    }
    else
    {
      StylesModifier.removeFromStyle(style, StylesConstants.BACKGROUND_COLOR);
    }

    // --- URL
    String url = region.getImageURL();
    // A blank image URL, e.g. "  ", becomes null before it is passed to modifyBackgroundImage.
    if (url != null && url.trim().length() < 1) url = null;
    StylesModifier.modifyBackgroundImage(style, url);

    // --- Text style
    NFTextStyle ts = this.textStyleGroup.getStyleEnabled() ? this.textStyleGroup.getTextStyle() : null;
    // A null text style is passed on when the group is disabled; the handling of null is left to
    // saveTextStyleCSS.
    TextStyleEditorGroup.saveTextStyleCSS(ts, Display.getCurrent(), this.style);

    // --- Cell style
    this.cellGroup.saveCSS(style);

    // --- Vertical alignment
    StylesModifier.modifyIdentifier(style, StylesConstants.VERTICAL_ALIGN, this.currentVAlign);

    // --- cursor style
    StylesModifier.modifyIdentifier(style, StylesConstants.CURSOR, this.currentCursor);

    // --- Width
    StylesModifier.modifyWidth(style, StylesConstants.WIDTH, this.currentWidth, "px", !this.useWidth);

    // --- Height
    StylesModifier.modifyWidth(style, StylesConstants.HEIGHT, this.currentHeight, "px", !this.useHeight);

    // --- Padding
    ((BoxStyleEditorGroup) this.paddingStyleGroup).saveCSS(style);

    // Runs last so it sees every property written above, including the cell group's values.
    this.saveExtraStyleStuff();
  }

  /**
   * Stuff to handle more/less style editing
   * */
  protected void saveExtraStyleStuff()
  {
    // ---- Default the table text alignment to center when it is not set
    String[] alignment = StylesUtil.getStyleStringValues(this.style, StylesConstants.TABLE_TEXT_ALIGN);
    // Only when the style has no table text alignment at all is it set to "center"; an existing
    // value is left as it is.
    if (alignment == null)
      StylesModifier.modifyIdentifier(this.style, StylesConstants.TABLE_TEXT_ALIGN, "center");

  }
}
