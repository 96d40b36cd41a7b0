/*
 * Lets a user pick a color with a button that opens a color dialog. An optional fade spinner, from
 * 0 to 100 percent, sets transparency, and the result is read back as a java.awt.Color whose alpha
 * comes from the fade. Picking a color or changing the fade (once a color exists), or choosing
 * Clear from the button's pop-up menu, ends in sendUpdate. sendUpdate refreshes the tooltip and
 * fires SWT.Modify on this composite, so outside code listens on the field itself.
 */
package branorel.designer.eclipse.widgets;

import java.awt.Color;

import branorel.designer.eclipse.util.CustomColorsUtil;
import branorel.util.NFColor;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

public class ColorField extends Composite implements Listener, SelectionListener {
	private ColorSelector colorSelector;
	private Spinner fadeSpinner;
	private Display display;
	private Label fadeLabel, percentLabel;
	/**
	 * Must be set before initialize runs, which is why the second constructor assigns it first.
	 * When false the fade widgets stay null and computeAlpha always returns 255.
	 */
	boolean fadeEnabled = true;

	public ColorField(Composite parent, int style, Display display) {
		super(parent, style);
		this.display = display;
		this.initialize();
	}
	
		public ColorField(Composite parent, int style, Display display, boolean fadeEnabled) {
		super(parent, style);
		this.display = display;
		this.fadeEnabled = fadeEnabled;
		this.initialize();
	}

	protected void initialize() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		this.setLayout(gridLayout);

		// open is overridden so the dialog goes through CustomColorsUtil.open; a null result
		// leaves the current color unchanged.
		colorSelector = new ColorSelector(this) {
			public void open() {
				ColorDialog dialog = new ColorDialog(getButton().getShell());
				dialog.setRGB(getColorValue());
				RGB rgb = CustomColorsUtil.open(dialog);
				if (rgb != null) setColorValue(rgb);
			}
		};
		// Added after the ColorSelector's own button listener, so by the time handleEvent runs,
		// open has returned and the new color value is already set.
		colorSelector.getButton().addListener(SWT.Selection, this);
		// The single "Clear" item is matched by its text in widgetSelected.
		Menu menu = new Menu(this.getShell(), SWT.POP_UP);
		MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText("Clear");
		menuItem.addSelectionListener(this);
		colorSelector.getButton().setMenu(menu);

		if (fadeEnabled) {
			fadeLabel = new Label(this, SWT.NONE);
			fadeLabel.setText("Fade:");
			fadeSpinner = new Spinner(this, SWT.BORDER, 22);
			fadeSpinner.setIncrement(1.0);
			fadeSpinner.setMinimum(new Integer(0));
			fadeSpinner.setMaximum(new Integer(100));
			fadeSpinner.setAllowNegative(false);
			fadeSpinner.setValue(0, false);
			fadeSpinner.setIncrementDelay(50);
			fadeSpinner.setTextDelay(500);
			fadeSpinner.addListener(SWT.Modify, this);
			percentLabel = new Label(this, SWT.NONE);
			percentLabel.setText("%");
		}
	}
	
	public void setTextDelay(int ms){
		if (fadeSpinner != null){
			this.fadeSpinner.setTextDelay(ms);
		}
	}

	public void setAWTColor(java.awt.Color awtColor) {
		if (awtColor == null) {
			this.clear();
			return;
		}
		org.eclipse.swt.graphics.Color sampleColor = new org.eclipse.swt.graphics.Color(display, awtColor.getRed(), awtColor.getGreen(), awtColor.getBlue());
		colorSelector.setColorValue(sampleColor.getRGB());
		// Alpha is carried by the fade spinner, because the ColorSelector holds only RGB.
		setAlpha(awtColor.getAlpha());
		this.setToolTip();
	}

	public java.awt.Color getAWTColor() {
		if (colorSelector == null || colorSelector.getColorValue() == null) {
			return null;
		}
		org.eclipse.swt.graphics.Color bgColor = new org.eclipse.swt.graphics.Color(display, colorSelector.getColorValue());
		return new java.awt.Color(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue(), this.computeAlpha());
	}
	
	/**
	 * Maps fade percent to alpha. Fade 30 gives 100 - 30 = 70, then 0.7 * 255 = 178.5, truncated
	 * to 178. Fade 0 gives 255 and fade 100 gives 0.
	 */
	private int computeAlpha(){
		if(!fadeEnabled) return 255;
		int fade = 100 - fadeSpinner.getValue().intValue();
		if(fade <= 0) return 0;
		return (int)((fade/100.0) * 255.0);
	}

	private void setAlpha(int alpha){
		if(!fadeEnabled) return;
		// Inverse of computeAlpha with rounding: alpha 178 gives round(69.8) = 70, so the spinner
		// shows 30, the fade that produced 178.
		int fadeValue = 100 - (int) Math.round(100.0 * (alpha/255.0)) ;	
		this.fadeSpinner.setValue(fadeValue, false);
	}
	
	public void setEnabled(boolean enabled) {
		colorSelector.getButton().setEnabled(enabled);
		if (fadeEnabled) {
			fadeSpinner.setEnabled(enabled);
			fadeLabel.setEnabled(enabled);
			percentLabel.setEnabled(enabled);
		}
		// Children are toggled first, then the composite itself.
		super.setEnabled(enabled);
	}

	public void handleEvent(Event event) {
		Widget w = event.widget;
		try {
			// Runtime errors are printed rather than passed back into the SWT event loop.
			if (event.type != SWT.Modify && event.type != SWT.Selection) {
				return;
			}			
			// With no color chosen there is nothing to report, so fade edits before a first pick
			// fire no Modify.
			if (colorSelector.getColorValue() == null) {
				return;
			}
			if (w == colorSelector.getButton() ||  w == fadeSpinner) {
					CustomColorsUtil.getCustomColors(colorSelector.getButton().getShell());
				this.sendUpdate();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
	
	public void sendUpdate(){
		this.setToolTip();
		Event outEvent = new Event();
		outEvent.widget = this;
		this.notifyListeners(SWT.Modify, outEvent);
	}
	
	public void setToolTip(){
		java.awt.Color color  = this.getAWTColor();
		if(color == null){
			colorSelector.getButton().setToolTipText("Undefined");
			return;
		}
		colorSelector.getButton().setToolTipText(branorel.util.NFColor.toString(color));
	}

	public void widgetSelected(SelectionEvent e) {
		String itemLabel = ((MenuItem) e.widget).getText();
		if (itemLabel.equals("Clear")) {
			this.clear();
			return;
		}

	}
	/**
	 * Returns to the no-color state by disposing the selector's button and the fade widgets, then
	 * rebuilding them through initialize. The new ColorSelector replaces the old one, so
	 * getAWTColor returns null, the tooltip reads Undefined and the fade restarts at 0.
	 * layout(true) is needed to place the new children.
	 */
	public void clear() {
		
		colorSelector.getButton().dispose();
		colorSelector = null;
		if (fadeEnabled) {
			fadeLabel.dispose();
			percentLabel.dispose();
			fadeSpinner.dispose();
			fadeLabel = null;
			percentLabel = null;
			fadeSpinner = null;
		}
		this.initialize();
		this.layout(true);
		this.update();
		sendUpdate();
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}
}
