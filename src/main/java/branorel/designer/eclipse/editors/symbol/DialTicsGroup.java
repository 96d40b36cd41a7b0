/*
 * Builds the controls for a dial's tic marks and tic labels and keeps them in step with one
 * NFDial. setDial copies the dial's tic color, length, width, label style, label position, number
 * format and location into the controls while its own listeners are detached. When the dial has no
 * text style or format, setDial creates a default one on it. handleEvent works the other way: each
 * control change is written to the dial or to the project's style data, then SWT.Modify is fired
 * on group so a containing tab can fetch the edited dial through getDial. Sub-controls are enabled
 * only while the tic location is not off.
 */
package branorel.designer.eclipse.editors.symbol;

import java.awt.Color;
import java.util.Vector;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.dial.NFDial;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFFormat;
import branorel.pro.common.NFTextStyle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Controls within this group:
 *     Color
 *     Tic marks: draw on/off, width/length
 *	   ticLabelStyle
 */
public class DialTicsGroup extends ChartGroup
	implements Listener {

	private ColorField colorField;
	private Spinner widthSpinner;
	private Spinner lengthSpinner;
	private IconCombo locationCombo;
	private StyleCombo labelStyleCombo;
	private StyleCombo formatCombo;
	private Spinner textPosSpinner;

	private NFDial dial;

	/**
	 * Indexed by LOCATION_OFF, LOCATION_INSIDE and LOCATION_OUTSIDE; locationImages must keep the
	 * same order and length, since both arrays are read with the same index.
	 */
	private String[] locationNames = new String[] {
		DesignerResources.getString("DialSymbols.location.off"),
		DesignerResources.getString("DialSymbols.location.inside"),
		DesignerResources.getString("DialSymbols.location.outside")};
	private Image[] locationImages = new Image[] {
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.center"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.external")};
	private static final int LOCATION_OFF = 0;
	private static final int LOCATION_INSIDE = 1;
	private static final int LOCATION_OUTSIDE = 2;

	public DialTicsGroup(Composite parent, ChartEditorState state) {

		super(parent, state);
	}

	@Override
	public void initWidgets() {

		super.initWidgets("Dial Tics");
		GridLayout gridLayout;

		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		group.setLayout(gridLayout);
		group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		Label locationLabel = new Label(group, SWT.RIGHT);
		locationLabel.setText(DesignerResources.getString("DialSymbols.locationLabel"));

		// Four columns hold the location combo, the text position label, its spinner and a percent
		// sign on one row.
		Composite locationComposite = new Composite(group, SWT.NULL);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		locationComposite.setLayout(gridLayout);

		locationCombo = new IconCombo(
			locationComposite, 
			SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY,
			80);
		locationCombo.setContent(
			locationNames, locationImages, IconCombo.IMAGE_ON_RIGHT);

		Label textPosLabel = new Label(locationComposite, SWT.NULL);
		textPosLabel.setText(DesignerResources.getString("DialSymbols.textPosLabel"));

		textPosSpinner = new Spinner(locationComposite, SWT.BORDER, 30);
		textPosSpinner.setAllowNegative(false);
		textPosSpinner.setTextDelay(1000);

		Label percentLabel = new Label(locationComposite, SWT.NULL);
		percentLabel.setText("%");

		Label colorLabel = new Label(group, SWT.RIGHT);
		colorLabel.setText(DesignerResources.getString("DialSymbols.colorLabel"));

		Display display = Display.getCurrent();
		colorField = new ColorField(
			group, SWT.NULL, display);

		Label widthLabel = new Label(group, SWT.RIGHT);
		widthLabel.setText(DesignerResources.getString("DialSymbols.widthLabel"));

		// Three columns: the width spinner, the length label, then a nested composite that holds
		// the length spinner and its percent sign.
		Composite widthComposite = new Composite(group, SWT.NULL);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		widthComposite.setLayout(gridLayout);

		widthSpinner = new Spinner(widthComposite, SWT.BORDER, 18);
		widthSpinner.setAllowNegative(false);
		widthSpinner.setIncrement(1.0);
		widthSpinner.setLabel(widthLabel);
		widthSpinner.setTextDelay(1000);

 		Label lengthLabel = new Label(widthComposite, SWT.RIGHT);
		lengthLabel.setText(DesignerResources.getString("DialSymbols.lengthLabel"));

		Composite lengthComposite = new Composite(widthComposite, SWT.NULL);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		lengthComposite.setLayout(gridLayout);

		// Length is a percentage limited to 0 through 100, while the width and text position
		// spinners only forbid negatives.
		lengthSpinner = new Spinner(lengthComposite, SWT.BORDER);
		lengthSpinner.setIncrement(1.0);
		lengthSpinner.setMinimum(new Integer(0));
		lengthSpinner.setMaximum(new Integer(100));

		Label percentLabel2 = new Label(lengthComposite, SWT.NULL);
		percentLabel2.setText("%");

		Label labelStyleLabel = new Label(group, SWT.RIGHT);
		labelStyleLabel.setText(DesignerResources.getString("DialSymbols.labelStyleLabel"));
		labelStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TEXTBOX, getProjectName(), getStylePath(), null, getCurrentFile());
		labelStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label formatLabel = new Label(group, SWT.RIGHT);
		formatLabel.setText(DesignerResources.getString("DialSymbols.textNumberFormatLabel"));
		formatCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.DATAFORMAT, getProjectName(), getStylePath(), null, getCurrentFile());
		formatCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Listeners are attached only after every control exists, because addListeners touches all
		// seven.
		addListeners();
	}

	protected void addListeners() {

		lengthSpinner.addListener(SWT.Modify, this);
		widthSpinner.addListener(SWT.Modify, this);
		labelStyleCombo.addListener(SWT.Modify, this);
		formatCombo.addListener(SWT.Modify, this);
		colorField.addListener(SWT.Modify, this);
		locationCombo.addListener(SWT.Modify, this);
		textPosSpinner.addListener(SWT.Modify, this);
	}

	protected void removeListeners() {

		lengthSpinner.removeListener(SWT.Modify, this);
		widthSpinner.removeListener(SWT.Modify, this);
		labelStyleCombo.removeListener(SWT.Modify, this);
		formatCombo.removeListener(SWT.Modify, this);
		colorField.removeListener(SWT.Modify, this);
		locationCombo.removeListener(SWT.Modify, this);
		textPosSpinner.removeListener(SWT.Modify, this);
	}

	public NFDial getDial() {

		return dial;
	}

	/**
	 * Maps NFDial position constants to combo indices; any unrecognised value falls to
	 * LOCATION_OFF, so locationNames is never indexed out of range.
	 */
	int clampLocation(int n) {

		switch (n) {

			case NFDial.NONE:
			default:
				return LOCATION_OFF;

			case NFDial.INSIDE:
				return LOCATION_INSIDE;

			case NFDial.OUTSIDE:
				return LOCATION_OUTSIDE;
		}
	}

	/**
	 * Compares against the same resource strings that fill locationNames; any label that is
	 * neither off nor inside yields LOCATION_OUTSIDE.
	 */
	int locationFromLabel(String label) {

		if (label.equals(DesignerResources.getString("DialSymbols.location.off")))
			return LOCATION_OFF;

		else if (label.equals(DesignerResources.getString("DialSymbols.location.inside")))
			return LOCATION_INSIDE;

		else
			return LOCATION_OUTSIDE;
	}

	/**
	 * Update the controls using the given dial
	 */
	public void setDial(NFDial d) {

		// A null dial is ignored, and the previous dial and controls stay in place.
		if (d == null)
			return;

		// Detaching listeners keeps the updates below from running handleEvent and writing the
		// values straight back to the dial.
		removeListeners();
		dial = d;

		// Reading the color is isolated, so a failure there is printed and the remaining controls
		// are still filled.
		try {
			Color awtColor = d.getTicColor();
			if (awtColor != null) {

				colorField.setAWTColor(awtColor);
			}
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}

		// Tic length and width are doubles on the dial but are truncated for the spinners; for
		// example, 12.7 shows as 12.
		lengthSpinner.setValue(new Double(d.getTicLength()).intValue(), false);
		widthSpinner.setValue(new Double(d.getTicWidth()).intValue(), false);

		NFTextStyle ts = d.getTicLabelStyle();
		// Stores a default style on the dial when it has none, so reading such a dial also changes
		// it.
		if (ts == null) {

			ts = new NFTextStyle();
			d.setTicLabelStyle(ts);
		}
			
		try {
			NFBaseClass[] args = new NFBaseClass[] {d, ts};
			labelStyleCombo.setStyle(args, "dialTicLabelStyles", getStylePath());

			// Index 2 is where saveTicLabelPosition puts the position in its path, after the dial
			// name and "ON". The stored fraction is shown as a percent, so 1.1 becomes 110, and
			// 110 is also shown when no value is stored.
			Object styleClassObject = Util.getStyleData(d,"dialTicLabelStyles", 2, getStylePath());
			if (styleClassObject != null) {

				Double dblVal = new Double(styleClassObject.toString());
				double val = dblVal.doubleValue() * 100;
				textPosSpinner.setValue((int)Math.round(val), false);
			}
			else {
				textPosSpinner.setValue(110, false);
			}
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}

		// === get the format spec from the dial
		NFFormat nfFormat = getFormat(d);

		NFBaseClass[] args = new NFBaseClass[] {d, nfFormat};
		formatCombo.setStyle(args, "format", getStylePath());

		// 0 = off
		// 1 = inside
		// 2 = outside
		int loc = clampLocation(d.getTicPosition());
		locationCombo.setValue(
			locationNames[loc], 
			locationImages[loc]);

		// Sub-controls stay usable only while tics are drawn inside or outside.
		setSubControlsEnabled(loc != LOCATION_OFF);

		addListeners();
	}

	/**
	 * Attaches a new NFFormat when the dial has none, so callers never get null.
	 */
	protected NFFormat getFormat(NFDial d) {

		NFFormat format = d.getFormat();
		if (format == null) {
		
			format = new NFFormat();
			d.setFormat(format);
		}
		return format;
	}

	private void setSubControlsEnabled(boolean f) {

		formatCombo.setEnabled(f);
 		lengthSpinner.setEnabled(f);
 		widthSpinner.setEnabled(f);
 		labelStyleCombo.setEnabled(f);
 		colorField.setEnabled(f);
 		textPosSpinner.setEnabled(f);
	}

	/**
	 *	Sent when a control is ready to be applied to the dial
	 */
	@Override
	public void handleEvent(Event event) {
		
		try {
			boolean modify = false;
			// Each branch writes one control's value to the dial; modify records that the event
			// came from a known control.
			if (event.widget == colorField) {
	
				dial.setTicColor(colorField.getAWTColor());
				modify = true;
			}
			else if (event.widget == lengthSpinner) {
	
				modify = true;
				double len = lengthSpinner.getValue().doubleValue();
				dial.setTicLength(len);
			}
			else if (event.widget == widthSpinner) {
	
				modify = true;
				// Width is stored as a whole number taken from the spinner's value.
				dial.setTicWidth(widthSpinner.getValue().intValue());
			}
			else if (event.widget == labelStyleCombo) {

				// update style
				modify = true;

				// A label style change also rewrites the position entry, since both are kept in
				// the dialTicLabelStyles style data.
				saveTicLabelPosition();
			}
			else if (event.widget == locationCombo) {
	
				modify = true;
				// The combo index from locationFromLabel is stored as the tic position, and the
				// enabled state then follows it as in setDial, off only when the position equals
				// LOCATION_OFF.
				dial.setTicPosition(
					locationFromLabel(locationCombo.getValue()));
					
				if (dial.getTicPosition() == LOCATION_OFF)
					setSubControlsEnabled(false);
				else
					setSubControlsEnabled(true);
			}
			else if (event.widget == textPosSpinner) {

				modify = true;
				saveTicLabelPosition();
			}
			else if (event.widget == formatCombo) {
				setDialFormatStyle();
				modify = true;
			}
	
			// Firing on group with group as the source is the event the containing tab listens
			// for; a RuntimeException above skips this notification.
			if (modify) {
				Event changed = new Event();
				changed.widget = group;
				group.notifyListeners(SWT.Modify, changed);
			}
		}
		catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void saveTicLabelPosition() {

		// The path holds the dial name, "ON", then the position as a fraction: a spinner value of
		// 110 is stored as 1.1, both on the dial and in the style data.
		Vector path = new Vector();
		path.addElement(dial.getDialName());
		path.addElement("ON");
		double d = textPosSpinner.getValue().doubleValue();
		d = d / 100;
		dial.setTicLabelPosition(d);
		path.addElement(new Double(d));
		Util.setStyleData(dial, path, "dialTicLabelStyles", true, getStylePath());
	}

	protected void setDialFormatStyle() {

		// update style
		Util.setStyleClass(dial, formatCombo.getText(), "format", true, getStylePath());
		NFFormat nfFormat = getFormat(dial);
		Vector path = new Vector();
		path.addElement(dial.getDialName());
		Util.setStyleData(dial, path, "format", true, getStylePath());
	}
}
