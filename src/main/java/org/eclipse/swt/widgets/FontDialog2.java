package org.eclipse.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.internal.Compatibility;
import org.eclipse.swt.internal.win32.CHOOSEFONT;
import org.eclipse.swt.internal.win32.LOGFONT;
import org.eclipse.swt.internal.win32.LOGFONTA;
import org.eclipse.swt.internal.win32.LOGFONTW;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.TEXTMETRIC;
import org.eclipse.swt.internal.win32.TEXTMETRICA;
import org.eclipse.swt.internal.win32.TEXTMETRICW;

/**
 * Instances of this class allow the user to select a font
 * from all available fonts in the system.
 * 
 * <dl>
 * <dt><b>Styles:</b></dt>
 *      SWT.PRIMARY_MODAL, SWT.APPLICATION_MODAL, SWT.SYSTEM_MODAL
 * </dd>
 * <dt><b>Events:</b></dt>
 *     (none)
 * </dl>
 * <p>
 * Note: Only one of the styles PRIMARY_MODAL, APPLICATION_MODAL and SYSTEM_MODAL
 * may be specified.
 * </p>
 */
public class FontDialog2 extends Dialog {
	/**
	 * Not defined in OS, so declared here and combined with CF_SCREENFONTS.
	 */
	private static final int CF_NOSTYLESEL = 0x800000;

	FontData fontData;
	RGB rgb;
/**
 * Constructs a new FontDialog2 given only its parent.
 *
 * @param parent a window which will be the parent of the new instance
 */
public FontDialog2 (Shell parent) {
	this (parent, SWT.PRIMARY_MODAL);
}
/**
 * Constructs a new FontDialog2 given its parent
 * and a style value describing its behavior and appearance.
 * <p>
 * The style value is either one of the style constants defined in
 * class <code>SWT</code> which is applicable to instances of this
 * class, or must be built by <em>bitwise OR</em>'ing together 
 * (that is, using the <code>int</code> "|" operator) two or more
 * of those <code>SWT</code> style constants. The class description
 * lists the style constants that are applicable to the class.
 * Style bits are also inherited from superclasses.
 * </p>
 *
 * @param parent a shell which will be the parent of the new instance
 * @param style the style of dialog to construct
 */
public FontDialog2 (Shell parent, int style) {
	super (parent, style);
}
/**
 * Returns a FontData representing the selected font,
 * or null if the dialog was cancelled or an error
 * occurred.
 *
 * @return the FontData for the selected font, or null
 */
public FontData getFontData () {
	return fontData;
}
/**
 * Returns a list with one FontData representing the selected font,
 * or null if the dialog was cancelled or an error occurred.
 *
 * @return the FontData for the selected font, or null
 */
public FontData[] getFontList () {
	if (fontData == null) return null;
	return new FontData[] {fontData};
}
/**
 * Returns an RGB describing the selected color, 
 * or null if the dialog was cancelled or an error
 * occurred.
 *
 * @return the RGB value for the selected color, or null
 * 
 * @see PaletteData#getRGBs
 */
public RGB getRGB () {
	return rgb;
}
/**
 * Makes the dialog visible and brings it to the front
 * of the display.
 *
 * @return a FontData object describing the
 * font that was selected, or null if the dialog was
 * cancelled or an error occurred
 *
 * @exception SWTException <ul>
 *    <li>ERROR_WIDGET_DISPOSED when the dialog has been disposed</li>
 * </ul>
 */
public FontData open () {
	if (OS.IsWinCE) SWT.error (SWT.ERROR_NOT_IMPLEMENTED);
	int hwndOwner = 0;
	if (getParent () != null) hwndOwner = getParent ().handle;
	
	int hHeap = OS.GetProcessHeap ();
	CHOOSEFONT lpcf = new CHOOSEFONT ();
	lpcf.lStructSize = CHOOSEFONT.sizeof;
	lpcf.hwndOwner = hwndOwner;
	lpcf.Flags = OS.CF_SCREENFONTS | CF_NOSTYLESEL;
	// Zeroed buffer for the font chosen in the dialog; it is freed below whether or not the user
	// confirmed.
	int lpLogFont = OS.HeapAlloc (hHeap, OS.HEAP_ZERO_MEMORY, LOGFONT.sizeof);
	if (fontData != null && fontData.data != null) {
		LOGFONT logFont = fontData.data;
		int oldHeight = logFont.lfHeight;
		int hDC = OS.GetDC (0);
		int logPixelsY = OS.GetDeviceCaps (hDC, OS.LOGPIXELSY);
		// Converts points to logical pixels, negated so Windows matches character height; 12
		// points at 96 dpi gives -16.
		int newHeight = -Compatibility.round((int) (fontData.height*logPixelsY), 72);
		OS.ReleaseDC (0, hDC);
		logFont.lfHeight = newHeight;
		lpcf.Flags |= OS.CF_INITTOLOGFONTSTRUCT;
		OS.MoveMemory (lpLogFont, logFont, LOGFONT.sizeof);
		// The caller's LOGFONT was only borrowed for the copy into the heap buffer, so its height
		// is put back and fontData stays unchanged.
		logFont.lfHeight = oldHeight;
	}
	lpcf.lpLogFont = lpLogFont;	
	if (rgb != null) {
		// Packs the colour as red in the low byte, then green, then blue; RGB(255,128,0) becomes
		// 0x0080FF.
		lpcf.rgbColors = (rgb.red & 0xFF) | ((rgb.green << 8) & 0xFF00) | ((rgb.blue << 16) & 0xFF0000);
	}
	Shell oldModal = null;
	Display display = null;
	// For application or system modal styles the display's modal shell is swapped in for the call
	// and restored afterwards.
	if ((style & (SWT.APPLICATION_MODAL | SWT.SYSTEM_MODAL)) != 0) {
		display = getParent().getDisplay();
		oldModal = display.getModalDialogShell ();
		display.setModalDialogShell (parent);
	}
	boolean success = OS.ChooseFont(lpcf);
	if ((style & (SWT.APPLICATION_MODAL | SWT.SYSTEM_MODAL)) != 0) {
		display.setModalDialogShell (oldModal);
	}
	if (success) {
		LOGFONT logFont = OS.IsUnicode ? (LOGFONT)new LOGFONTW () : new LOGFONTA ();
		OS.MoveMemory (logFont, lpLogFont, LOGFONT.sizeof);
		int hDC = OS.GetDC(0);
		int pixels = OS.GetDeviceCaps (hDC, OS.LOGPIXELSY);
		int size;
		// A positive lfHeight is the cell height, so internal leading is subtracted to get
		// character height; a negative value already is one.
		if (logFont.lfHeight > 0) {
			int hFont = OS.CreateFontIndirect(logFont);
			int hFontOld = OS.SelectObject(hDC, hFont);
			TEXTMETRIC lptm = OS.IsUnicode ? (TEXTMETRIC)new TEXTMETRICW () : new TEXTMETRICA ();
			OS.GetTextMetrics(hDC, lptm);
			OS.SelectObject(hDC, hFontOld);
			OS.DeleteObject(hFont);
			size = logFont.lfHeight - lptm.tmInternalLeading;
		} else {
			size = -logFont.lfHeight;
		}
		OS.ReleaseDC(0, hDC);
		// Pixels back to points: 16 pixels at 96 dpi gives 12.
		fontData = FontData.win32_new (logFont, Compatibility.round(size * 72, pixels));
		int red =    lpcf.rgbColors & 0xFF;
		int green = (lpcf.rgbColors >>  8) & 0xFF;
		int blue =  (lpcf.rgbColors >> 16) & 0xFF;
		rgb = new RGB(red, green, blue);
	}
	if (lpLogFont != 0) OS.HeapFree (hHeap, 0, lpLogFont);
	// On cancel, null is returned but the previous fontData and rgb are left as they were.
	if (!success) return null;
	return fontData;
}
/**
 * Set the selected font.
 * <p>
 * <b>Notes:</b><br>
 * 1. The only fields in the <code>FontData</code> object that are used are: <code>name</code>,
 * which must be a valid font name, <code>height</code>, and <code>style</code>.<br>
 * 2. It is expected that the <code>style</code> will be a bitwise OR of some of
 * the following: <code>NORMAL</code>, <code>BOLD</code>, or <code>ITALIC</code>.
 * Other style bits are invalid and will be ignored.
 *
 * @param fontData the FontData to use initially, or null to let the platform select
 * a default when open () is called
 */
public void setFontData(FontData fontData) {
	this.fontData = fontData;
}

/**
 * Set the the list of FontData objects that represents the fonts that 
 * will be presented to the user.
 * <p>
 * <b>Notes:</b><br>
 * 1. The only fields in the <code>FontData</code> object that are used are: <code>name</code>,
 * which must be a valid font name, <code>height</code>, and <code>style</code>.<br>
 * 2. It is expected that the <code>style</code> will be a bitwise OR of some of
 * the following: <code>NORMAL</code>, <code>BOLD</code>, and <code>ITALIC</code>.
 * Other style bits are invalid and will be ignored.
 *
 * @param fontList the array of FontData objects to use initially, or null to
 * let the platform select a default when open () is called
 *
 * @see Font#getFontList
 */
public void setFontList(FontData[] fontList) {
	if (fontList != null && fontList.length > 0) {
		// Only the first entry is kept; null or empty clears the selection.
		this.fontData = fontList[0];
	} else {
		this.fontData = null;
	}
}

/**
 * Set the the RGB value that represent the selected color.
 * <p>
 * @param rgb the RGB value to use initially, or null to let
 * the platform select a default when open () is called
 * 
 * @see PaletteData#getRGBs
 */
public void setRGB(RGB rgb) {
	this.rgb = rgb;
}
}
