package branorel.designer.eclipse.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.StringTokenizer;

import branorel.designer.eclipse.EclipsePlugin;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class CustomColorsUtil{

  /**
   * Reads the 16 packed color slots through the Display's private lpCustColors field. Returns null
   * when there is no display, the field can't be read, or no slots have been allocated. index must
   * be 0 to 15.
   */
  public static RGB getCustomColor(Shell shell, int index) {
      int[] colors = new int[16];
      Display display = shell.getDisplay();
      if (display == null)
          return null;
      Class displayClass = display.getClass();
      int result = 0x000000;
      try {
          Field lpCustColors = displayClass.getDeclaredField("lpCustColors");
          lpCustColors.setAccessible(true);
          result = lpCustColors.getInt(display);
      }
      catch (Exception e) {
          e.printStackTrace();
          return null;
      }
      if (result == 0) return null;
      OS.MoveMemory(colors, result, 16 * 4);
      // Each slot packs red in the low byte, then green, then blue. For example 0x00FF8000 gives
      // red 0x00, green 0x80, blue 0xFF.
      int red = colors[index] & 0xFF;
      int green = colors[index] >> 8 & 0xFF;
      int blue = colors[index] >> 16 & 0xFF;
      return new RGB(red, green, blue);
  }

  /**
   * color uses the same packing as getCustomColor returns. index must be 0 to 15.
   */
  public static void setCustomColor(Shell shell, int index, int color) {
      int[] colors = new int[16];
      Display display = shell.getDisplay();
      if (display == null)
          return;
      Class displayClass = display.getClass();
      int result = 0x000000;
      try {
          Field lpCustColors = displayClass.getDeclaredField("lpCustColors");
          lpCustColors.setAccessible(true);
          result = lpCustColors.getInt(display);
          // When no block exists yet, a zeroed 64-byte block is allocated and stored back into the
          // Display, so later reads find it.
          if (result == 0) {
              result = OS.HeapAlloc(OS.GetProcessHeap(), OS.HEAP_ZERO_MEMORY, 16 * 4);
              lpCustColors.setInt(display, result);
          }
      }
      catch (Exception e) {
          e.printStackTrace();
          return;
      }
      // The whole block is read, one slot changed, and the whole block written back, so the other
      // 15 slots are kept.
      OS.MoveMemory(colors, result, 16 * 4);
      colors[index] = color;
      OS.MoveMemory(result, colors, 16 * 4);
  }

  public static int[] getCustomColors(Shell shell) {
      int[] colors = new int[16];
      Display display = shell.getDisplay();
      if (display == null)
          return null;
      Class displayClass = display.getClass();
      int result = 0x000000;
      try {
          Field lpCustColors = displayClass.getDeclaredField("lpCustColors");
          lpCustColors.setAccessible(true);
          result = lpCustColors.getInt(display);
      }
      catch (Exception e) {
          e.printStackTrace();
          return null;
      }
      if (result == 0) return null;
      OS.MoveMemory(colors, result, 16 * 4);
      return colors;
  }

  /**
   * Always copies 16 ints into the native block. Null or empty input leaves the colors untouched.
   */
  public static void setCustomColors(Shell shell, int[] colors) {
      if (colors == null || colors.length == 0)
          return;
      Display display = shell.getDisplay();
      if (display == null)
          return;
      Class displayClass = display.getClass();
      int result = 0x000000;
      try {
          Field lpCustColors = displayClass.getDeclaredField("lpCustColors");
          lpCustColors.setAccessible(true);
          result = lpCustColors.getInt(display);
          if (result == 0) {
              result = OS.HeapAlloc(OS.GetProcessHeap(), OS.HEAP_ZERO_MEMORY, 16 * 4);
              lpCustColors.setInt(display, result);
          }
      }
      catch (Exception e) {
          e.printStackTrace();
          return;
      }
      OS.MoveMemory(result, colors, 16 * 4);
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
