/*
 * Static helpers that fill an SWT Combo with one item per axis series of a rectangular
 * NFDataChart, then read a chosen item back into an NFAxisMap. setMapping builds the item labels
 * and puts them in the combo. getAxisSelected takes the first word of an item to pick a side,
 * getAxisNum takes the text after its last space to pick a series number, and setAxisMapping joins
 * the two. The round trip works only when item labels have both of these parts.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFAxisSeries;
import branorel.pro.common.rectangular.NFDataChart;

import org.eclipse.swt.widgets.Combo;

public class ChartEditorUtil
{
  /**
   * LEFT through PERCENTAGE are the side codes that getAxisSelected returns and setAxisMapping
   * switches on; X, Y and BOTH are a separate set of coordMode values, so numbers like 0 repeat
   * between the two sets.
   */
  public static final int LEFT=0;
  public static final int RIGHT=1;
  public static final int TOP=2;
  public static final int BOTTOM=3;
  public static final int PIXEL=4;
  public static final int PERCENTAGE=5;
  public static final int X=0;
  public static final int Y=1;
  public static final int BOTH=2;

  public static String[] getComboValues(NFVector vector, String singularString)
  {
    // With a singularString of "S", a vector of size 1 gives {"S"}, size 3 gives {"S1","S2","S3"},
    // and size 0 gives an empty array.
    String[] comboValues = new String [vector.getSize()];
    int index = 0;
    if (vector.getSize() == 1)
    {
      comboValues[index++] = singularString;
    }
    else
    {
      for (int i = 1; i <= vector.getSize(); i++)
      {
        comboValues[index++] = singularString + i;
      }
    }
    return comboValues;
  }

  public static String[] copyArray(String[] fromArray, String[] toArray, int startingIndex)
  {
    // The whole of fromArray is copied in, so toArray must have room from startingIndex onward, or
    // System.arraycopy throws IndexOutOfBoundsException; the same toArray is returned, not a new
    // one.
    System.arraycopy(fromArray, 0, toArray, startingIndex, fromArray.length);
    return toArray;
  }

  /**
   * Sets the values in a combo based on the axes of a chart
   * @param chart the NFDataChart for which the values are being set
   * @param combo the Combo that will show the items
   * @param coordMode X, Y or BOTH
   *
   * @return a string array of the values
   */
  public static String[] setMapping(NFDataChart chart, Combo combo, int coordMode)
  {
    String[] comboValues;
    String[] tempValues = null;
    String[] bottomValues = null;
    String[] topValues = null;
    String[] leftValues = null;
    String[] rightValues = null;
    String singularString="";
    // If a side has no series, it still adds one item holding its plain name, so each requested
    // side gives at least one item.
    if (coordMode==BOTH || coordMode==X)
    {
      NFAxisSeries bottomAxisSeries=chart.getBottomAxisSeries();
      singularString=DesignerResources.getString("LegendDetails.bottomAxis");
      if (bottomAxisSeries!=null) bottomValues=getComboValues(bottomAxisSeries,singularString);
      else bottomValues=new String[]{singularString};
      NFAxisSeries topAxisSeries=chart.getTopAxisSeries();
      singularString=DesignerResources.getString("LegendDetails.topAxis");
      if (topAxisSeries!=null) topValues=getComboValues(topAxisSeries,singularString);
      else topValues=new String[]{singularString};
    }
    if (coordMode==BOTH || coordMode==Y)
    {
      NFAxisSeries leftAxisSeries=chart.getLeftAxisSeries();
      singularString=DesignerResources.getString("LegendDetails.leftAxis");
      if (leftAxisSeries!=null) leftValues=getComboValues(leftAxisSeries,singularString);
      else leftValues=new String[]{singularString};
      NFAxisSeries rightAxisSeries=chart.getRightAxisSeries();
      singularString=DesignerResources.getString("LegendDetails.rightAxis");
      if (rightAxisSeries!=null) rightValues=getComboValues(rightAxisSeries,singularString);
      else rightValues=new String[]{singularString};
    }
    // The total length is the sum of the side arrays. For example, in X mode with 2 bottom series
    // and no top series, that is 2 + 1 = 3 items.
    if (coordMode==BOTH)
    {
      comboValues=new String [bottomValues.length+topValues.length+rightValues.length+leftValues.length];
    }
    else if (coordMode==X)
    {
      comboValues=new String [bottomValues.length+topValues.length];
    }
    else comboValues=new String [rightValues.length+leftValues.length];
    int index = 0;
    // The fixed order is bottom, top, left, right, and index moves forward by each block's length
    // so the blocks sit one after another.
    if (coordMode == BOTH)
    {
      tempValues = bottomValues;
      comboValues = copyArray(tempValues,comboValues,index);
      index += tempValues.length;
      tempValues = topValues;
      comboValues = copyArray(tempValues,comboValues,index);
      index += tempValues.length;
      tempValues = leftValues;
      comboValues = copyArray(tempValues,comboValues,index);
      index += tempValues.length;
      tempValues = rightValues;
      comboValues = copyArray(tempValues,comboValues,index);
    }
    else if (coordMode==X)
    {
      tempValues = bottomValues;
      comboValues = copyArray(tempValues,comboValues,index);
      index += tempValues.length;
      tempValues = topValues;
      comboValues = copyArray(tempValues,comboValues,index);
    }
    else
    {
      tempValues = leftValues;
      comboValues = copyArray(tempValues,comboValues,index);
      index += tempValues.length;
      tempValues = rightValues;
      comboValues = copyArray(tempValues,comboValues,index);
    }
    combo.setItems(comboValues);
    return comboValues;
  }

  public static NFAxisMap setAxisMapping(Combo combo, NFAxisMap axisMap, int coordMode)
  {
    int axisSelected = getAxisSelected(combo);
    int axisNum = getAxisNum(combo);
    // Left and right set only the Y mapping and top and bottom set only the X mapping, each with
    // the series index. Pixel and percentage set no index; they change the X mapping when
    // coordMode is X and the Y mapping for every other coordMode, including BOTH.
    switch (axisSelected)
    {
      case LEFT:
        axisMap.setYAxisMap(NFAxisMap.LEFT);
        axisMap.setYAxisMapIndex(axisNum);
        break;
      case RIGHT:
        axisMap.setYAxisMap(NFAxisMap.RIGHT);
        axisMap.setYAxisMapIndex(axisNum);
        break;
      case TOP:
        axisMap.setXAxisMap(NFAxisMap.TOP);
        axisMap.setXAxisMapIndex(axisNum);
        break;
      case BOTTOM:
        axisMap.setXAxisMap(NFAxisMap.BOTTOM);
        axisMap.setXAxisMapIndex(axisNum);
        break;
      case PIXEL:
        if (coordMode == X)
        {
          axisMap.setXAxisMap(NFAxisMap.PIXEL);
        }
        else
        {
          axisMap.setYAxisMap(NFAxisMap.PIXEL);
        }
        break;
      case PERCENTAGE:
        if (coordMode == X)
        {
          axisMap.setXAxisMap(NFAxisMap.PERCENT);
        }
        else
        {
          axisMap.setYAxisMap(NFAxisMap.PERCENT);
        }
        break;
      default:
        break;
    }
    return axisMap;
  }

  public static int getAxisNum(Combo combo)
  {
    String label;
    // A selection index of 0 and a selection index of -1 (no selection) both read item 0.
    if (combo.getSelectionIndex() > 0)
    {
      label = combo.getItem(combo.getSelectionIndex());
    }
    else
    {
      label = combo.getItem(0);
    }
    // Only the text after the last space is parsed; for example, an item ending in " 2" gives 2,
    // which becomes index 1.
    label = label.substring(label.lastIndexOf(" "));
    label = label.trim();

    int axisNum = 0;
    try
    {
      axisNum = new Integer(label).intValue();
    }
    catch (Exception e)
    {
      // Any text that cannot be parsed falls back to series 1, which gives index 0.
      axisNum = 1;
    }
    return axisNum -= 1;  //sub 1 because the labels count axes from 1 but the map index is zero based.
  }

  public static int getAxisSelected(Combo combo)
  {
    String label;
    //the first word of the item names the axis location.
    if (combo.getSelectionIndex() > 0)
    {
      label = combo.getItem(combo.getSelectionIndex());
    }
    else
    {
      label = combo.getItem(0);
    }
    label = label.substring(0, label.indexOf(" "));
    label = label.trim();

    // The first word must equal one of the localized location strings exactly; any other word
    // falls through to LEFT.
    if (label.equals(DesignerResources.getString("LegendGroup.location.bottom")))
    {
      return BOTTOM;
    }
    else if (label.equals(DesignerResources.getString("LegendGroup.location.top")))
    {
      return TOP;
    }
    else if (label.equals(DesignerResources.getString("LegendGroup.location.left")))
    {
      return LEFT;
    }
    else if (label.equals(DesignerResources.getString("LegendGroup.location.right")))
    {
      return RIGHT;
    }
    //default to the left axis
    return LEFT;
  }

  /**
   * Finds axis string in combo box items and explains its location in list.
   *
   * @param axesItems A String array containing the items in the combo box being examined.
   * @param labelText A String containing the label to be compared against the axesItems strings.
   * @param index An offset added to the found position.
   * @return An int explaining where in axesItems the labelText string is found.
   */
  public static int getAxisIndex(String[] axesItems, String labelText, int index)
  {
    int axisIndex = 0;
    // The first item that starts with labelText wins. If no item matches, axisIndex stays 0, so
    // the result is just the offset index.
    for (int j = 0; j < axesItems.length; j++)
    {
      if (axesItems[j].startsWith(labelText))
      {
        axisIndex = j;
        break;
      }
    }

    return axisIndex + index;
  }

}
