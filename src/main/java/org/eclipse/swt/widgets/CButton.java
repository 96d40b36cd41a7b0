package org.eclipse.swt.widgets;

import org.eclipse.swt.SWT;

/**
 * A button whose setFocus always forces focus onto the control.
 */
public class CButton extends Button {

/**
 * Keeps exactly one of the listed exclusive bits, the first set in argument order, and defaults to
 * int0 when none is set; PUSH|CHECK becomes PUSH. Zero arguments never match.
 */
static int checkBits (int style, int int0, int int1, int int2, int int3, int int4, int int5) {
	int mask = int0 | int1 | int2 | int3 | int4 | int5;
	if ((style & mask) == 0) style |= int0;
	if ((style & int0) != 0) return (style & ~mask) | int0;
	if ((style & int1) != 0) return (style & ~mask) | int1;
	if ((style & int2) != 0) return (style & ~mask) | int2;
	if ((style & int3) != 0) return (style & ~mask) | int3;
	if ((style & int4) != 0) return (style & ~mask) | int4;
	if ((style & int5) != 0) return (style & ~mask) | int5;
	return style;
}

static int checkStyle (int style) {
	style = checkBits (style, SWT.PUSH, SWT.ARROW, SWT.CHECK, SWT.RADIO, SWT.TOGGLE, 0);
	// Alignment defaults differ by kind: CENTER for push, LEFT for check, radio and toggle, UP for
	// arrow.
	if ((style & (SWT.PUSH)) != 0) return checkBits (style, SWT.CENTER, SWT.LEFT, SWT.RIGHT, 0, 0, 0);
	if ((style & (SWT.CHECK | SWT.RADIO | SWT.TOGGLE)) != 0) return checkBits (style, SWT.LEFT, SWT.RIGHT, SWT.CENTER, 0, 0, 0);
	if ((style & (SWT.ARROW)) != 0) return checkBits (style, SWT.UP, SWT.DOWN, SWT.LEFT, SWT.RIGHT, 0, 0);
	return style;
}

public CButton (Composite parent, int style) {
	super (parent, checkStyle (style));
}

/**
 * Forces focus to be given to the receiver.
 * 
 * @return <code>true</code> if the control is given focus
 * 
 * @exception SWTException <ul>
 *    <li>ERROR_WIDGET_DISPOSED when the receiver has been disposed</li>
 *    <li>ERROR_THREAD_INVALID_ACCESS when called from the wrong thread</li>
 * </ul>
 */
public boolean setFocus () {
	checkWidget();
	// Uses forceFocus so the button takes focus even when Button.setFocus would decline.
	return forceFocus();
}

}
