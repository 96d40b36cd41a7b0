package branorel.designer.eclipse.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

import branorel.designer.eclipse.EclipsePlugin;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class CustomColorsUtil{

  /**
   * The 16 packed color slots are kept with the Display, so every color dialog of the display
   * shares them. Returns null when none have been set and create is false.
   */
  private static int[] getBlock(Display display, boolean create) {
      int[] colors = (int[]) display.getData(CUSTOM_COLORS);
      if (colors == null && create) {
          colors = new int[16];
          display.setData(CUSTOM_COLORS, colors);
      }
      return colors;
  }

  private static final String CUSTOM_COLORS = "lpCustColors";

  /**
   * Returns null when there is no display or no slots have been set. index must be 0 to 15.
   */
  public static RGB getCustomColor(Shell shell, int index) {
      Display display = shell.getDisplay();
      if (display == null)
          return null;
      int[] colors = getBlock(display, false);
      if (colors == null) return null;
      // Each slot packs red in the low byte, then green, then blue. For example 0x00FF8000 gives
      // red 0x00, green 0x80, blue 0xFF.
      int red = colors[index] & 0xFF;
      int green = colors[index] >> 8 & 0xFF;
      int blue = colors[index] >> 16 & 0xFF;
      return new RGB(red, green, blue);
  }

  /**
   * color uses the same packing as getCustomColor returns. index must be 0 to 15. The other 15
   * slots are kept.
   */
  public static void setCustomColor(Shell shell, int index, int color) {
      Display display = shell.getDisplay();
      if (display == null)
          return;
      getBlock(display, true)[index] = color;
  }

  public static int[] getCustomColors(Shell shell) {
      Display display = shell.getDisplay();
      if (display == null)
          return null;
      int[] colors = getBlock(display, false);
      return colors == null ? null : colors.clone();
  }

  /**
   * Always copies 16 ints into the slots. Null or empty input leaves the colors untouched.
   */
  public static void setCustomColors(Shell shell, int[] colors) {
      if (colors == null || colors.length == 0)
          return;
      Display display = shell.getDisplay();
      if (display == null)
          return;
      System.arraycopy(colors, 0, getBlock(display, true), 0, Math.min(16, colors.length));
  }

  /**
   * Opens the dialog on the custom colors and returns the color picked, or null. SWT for GTK shows
   * the colors of the set slots (black is an empty slot) as the dialog's palette, in place of its
   * own, and hands back no color defined in the dialog, so a picked color that is not among them
   * takes the first slot, the others moving down one. The slots are loaded before the dialog opens
   * and saved after it closes, even when it is cancelled.
   */
  public static RGB open(ColorDialog dialog) {
      Shell shell = dialog.getParent();
      loadCustomColors(shell);
      int[] colors = getBlock(shell.getDisplay(), true);
      ArrayList rgbs = new ArrayList();
      for (int i = 0; i < colors.length; i++)
          if (colors[i] != 0) rgbs.add(getCustomColor(shell, i));
      // The dialog starts on the last color of the palette, so its own color goes last.
      RGB current = dialog.getRGB();
      if (!rgbs.isEmpty() && current != null) {
          rgbs.remove(current);
          rgbs.add(current);
      }
      if (!rgbs.isEmpty()) dialog.setRGBs((RGB[]) rgbs.toArray(new RGB[rgbs.size()]));
      RGB rgb = dialog.open();
      int color = rgb == null ? 0 : rgb.red | rgb.green << 8 | rgb.blue << 16;
      if (color != 0 && !rgbs.contains(rgb)) {
          System.arraycopy(colors, 0, colors, 1, colors.length - 1);
          colors[0] = color;
      }
      saveCustomColors(shell);
      return rgb;
  }

  public static void loadCustomColors(Shell shell) {
      String contents = EclipsePlugin.getDefault().getCustomColors();
      setCustomColors(shell, deserializeCustomColors(contents));
  }

  public static void saveCustomColors(Shell shell) {
      int[] customColors = getCustomColors(shell);
      EclipsePlugin.getDefault().setCustomColors(serializeCustomColors(customColors));
  }

  /**
   * Writes space-separated decimals with a trailing space, e.g. {255, 65280} becomes "255 65280 ".
   * A null array gives null.
   */
  private static String serializeCustomColors(int[] customColors) {
      if (customColors == null)
          return null;
      StringBuffer sb = new StringBuffer();
      for (int j = 0; j < customColors.length; j++)
          sb.append(customColors[j]).append(" ");
      return sb.toString();
  }

  /**
   * Splits on whitespace, so the trailing space is harmless. A non-numeric token throws
   * NumberFormatException.
   */
  private static int[] deserializeCustomColors(String customColors) {
      if (customColors == null)
          return null;
      ArrayList list = new ArrayList();
      StringTokenizer st = new StringTokenizer(customColors);
      while (st.hasMoreTokens()) {
          list.add(new Integer(st.nextToken()));
      }
      int[] array = new int[list.size()];
      for (int i = 0; i < list.size(); i ++) {
          array[i] = ((Integer)list.get(i)).intValue();
      }
      return array;
  }
}
