/*
 * MultiLineText is a composite that lays out a bordered multi-line Text and a small flat button
 * side by side in a two-column grid. Pressing the button opens a MultiLineInputDialog seeded with
 * the field's text; on OK the dialog's value, with carriage returns removed, replaces the field.
 * The composite is its own listener: handleEvent sends button mouse-ups to buttonEvent, text
 * Modify/FocusIn/FocusOut to textEvent, and its own Dispose to Util.disposeOfChildren. Modify and
 * FocusOut are re-fired on the composite, so outside code listens to this widget rather than the
 * inner Text. Most public accessors call checkWidget and then forward to textField, while the
 * three dialog flags are copied onto a fresh dialog each time it opens.
 */
package branorel.designer.eclipse.widgets;

import chartworks.es.util.StringUtil;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Implements Listener so that one handleEvent method serves the button, the text field and the
 * composite itself; addListeners registers this same instance for all of them.
 */
public class MultiLineText extends Composite 
  implements Listener {
  /**
   * Becomes a width hint only when more than one line is requested. The default constructor passes
   * 50 with DEFAULT_LINES of 1, so neither size branch in createPartControl sets widthHint, and
   * FILL_HORIZONTAL alone sizes the field.
   */
  public static int DEFAULT_FIELD_SIZE = 50;

  protected static int TAB_CODE = 9;

  /**
   * These three flags are read only in showTextDialog, so changing them affects only the next time
   * the dialog opens.
   */
  protected boolean resizableDialog = true;
  protected boolean modeless = false;
  protected boolean wordWrap = false;
  
  protected Text textField = null;
  protected Button showButton = null;
  protected Label showLabel = null;

  //to enable scroll or not
  protected boolean enableScroll;

  public static final int DEFAULT_LINES = 1;
  /**
   * Sentinel for fieldSize or fieldLines: instead of a size hint, the text field grabs the spare
   * space in that direction.
   */
  public static final int USE_ALL_SPACE = -1;
  
  /** Creates a multiline text component
   *  @param parent particular parent's window
   *  @param style particular GUI style
   */
  public MultiLineText(Composite parent, int style) {
    this(parent, style, DEFAULT_FIELD_SIZE);
  }
  
  /** Creates a multiline text component
   *  @param parent particular parent's window
   *  @param style particular GUI style
   *  @param fieldSize Minimum size
   */
  public MultiLineText(Composite parent, int style, int fieldSize) {
    this(parent, style, fieldSize, DEFAULT_LINES);
  }

  /** Creates a multiline text component
   *  @param parent particular parent's window
   *  @param style particular GUI style
   *  @param fieldSize Minimum size
   *  @param fieldLines Minimum number of lines of text
   */
  public MultiLineText(Composite parent, int style, int fieldSize, 
    int fieldLines) {
    this(parent, style, fieldSize, fieldLines, false);
  }

  /** Creates a multiline text component
   *  @param parent particular parent's window
   *  @param style particular GUI style
   *  @param fieldSize Minimum size
   *  @param fieldLines Minimum number of lines of text
   *  @param enableScroll Enable a scrollbar or not
   */
  public MultiLineText(Composite parent, int style, int fieldSize, 
    int fieldLines, boolean enableScroll) {
    super(parent, style);
    // Must be assigned before createPartControl runs, because the Text style flags are chosen from
    // it when the field is built.
    this.enableScroll = enableScroll;
    createPartControl(this, SWT.BORDER, fieldSize, fieldLines);
  }

  protected void createPartControl(MultiLineText composite, int style, 
    int fieldSize, int minLines) {
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.horizontalSpacing = 5;
    layout.verticalSpacing = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    composite.setLayout(layout);

    // SWT.V_SCROLL is added only when scrolling was requested; style flags cannot be changed after
    // the Text is created.
    textField = new Text(composite, SWT.BORDER | SWT.MULTI | 
      (enableScroll? SWT.V_SCROLL:SWT.NULL));
    textField.setBackground(DesignerResources.getColor("branorel.designer.eclipse.widgets.MultiLineText.textField.background"));
    textField.setForeground(DesignerResources.getColor("branorel.designer.eclipse.widgets.MultiLineText.textField.foreground"));
    // Example: fieldSize 200 and minLines 3 give widthHint 200 and heightHint three times the line
    // height. fieldSize 200 with minLines 1 sets no width hint at all.
    GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
    if (fieldSize == USE_ALL_SPACE) {
      gd.grabExcessHorizontalSpace = true;
    } else if (minLines > 1) {
      // set width based on fieldSize
      gd.widthHint = fieldSize;
    }
    if (minLines == USE_ALL_SPACE) {
      gd.verticalAlignment = GridData.FILL;
      gd.grabExcessVerticalSpace = true;
    } else if (minLines > 1) {
      // set height based on the number of lines
      gd.heightHint = textField.getLineHeight() * minLines;
    }
    textField.setLayoutData(gd);
    textField.setCursor(null);
 
    showButton = new Button(composite, SWT.FLAT | SWT.CENTER);
    
    gd = new GridData(GridData.FILL_BOTH);
    gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER);
    // Fixed 18 by 18 pixel hint, so the button stays small however large the field grows.
    gd.heightHint = 18;
    gd.widthHint = 18;
    showButton.setLayoutData(gd);
    showButton.setFont(DesignerResources.getFont("branorel.designer.eclipse.widgets.MultiLineText.showButton"));
    showButton.setText(DesignerResources.getString("branorel.designer.eclipse.widgets.MultiLineText.showButton"));
      
    // Only the text field is in the tab list, so keyboard traversal skips the button.
    composite.setTabList(new Control[] { textField });
    addListeners();
  }
  
  
  protected void addListeners() {
    showButton.addListener(SWT.MouseUp, this);
    int[] eventTypes = {SWT.Modify, SWT.FocusIn, SWT.FocusOut};
    
    for (int i = 0; i < eventTypes.length; i++)
      textField.addListener(eventTypes[i], this);
      
     //Keep the tab from entering the Text Area
     textField.addVerifyListener( 
      new VerifyListener() {
        public void verifyText(VerifyEvent event) {
          if (event.text.equals("\t")) {
            event.doit = false;
          }
        }
      }
     );
    
    // Lets handleEvent dispose the children when the composite itself is disposed.
    addListener(SWT.Dispose, this);
    
  }
  
  /** Trap all of the events for this class and its children.
    * Button events open the text dialog, text field events are
    * passed on to the listeners of this widget, and disposing
    * this widget disposes of its children.
    * @pre Arg must be valid
    * @param evt The event that happened
    */
  public void handleEvent(Event evt) {
      // Dispatches by comparing the source widget's identity; any event that matches none of the
      // three cases is ignored.
      Widget widget = evt.widget;

      if (widget == showButton){
        buttonEvent(evt);
        return;
      }

      if (widget == textField) {
        textEvent(evt);
        return;
      }    

      if (widget == this && evt.type == SWT.Dispose) {
        Util.disposeOfChildren(this);
        return;
      }

  }

  /** Handle an event from the text field, passing focus out and
   *  modify events on to the listeners of this widget.
   * @pre Arg must be valid
   * @param evt The event that happened
   */
  protected void textEvent(Event evt) {
    int type = evt.type;

    switch (type) {
    case SWT.FocusIn:
      // Selects all the text only when the field is read-only (see selectAll).
      selectAll();
      break;
    case SWT.FocusOut:
      // Deferred with asyncExec so the FocusOut is re-fired after the current focus change has
      // finished. By then the composite may already be disposed, which the isDisposed check guards
      // against.
      evt.display.asyncExec(new Runnable() {
        public void run() {
          if (isDisposed())
            return;
          Event evt = new Event();
          notifyListeners(SWT.FocusOut, evt);
        }
      });
      break;
    case SWT.Modify:
      // The original time is copied and the widget is set to this, so listeners on the composite
      // see the composite, not the inner Text, as the source.
      Event modifyEvent = new Event();
      modifyEvent.time = evt.time;
      modifyEvent.widget = this;
      notifyListeners(SWT.Modify, modifyEvent);
      break;
    }
  }
  
  protected void scrollDown() {
    // Moves down one line unless the top line is already the last one. Example: with 5 lines and
    // top index 4 nothing changes.
    int topIndex = textField.getTopIndex();
    if (topIndex < textField.getLineCount() - 1)
      textField.setTopIndex(topIndex + 1);
  }

  protected void scrollUp() {
    int topIndex = textField.getTopIndex();
    if (topIndex > 0)
      textField.setTopIndex(topIndex - 1);
  }


  /** Show the text dialog when the button has been pressed and
   *  return the focus to the text field.
   * @pre Arg must be valid
   * @param evt The event that happened
   */
  protected void buttonEvent(Event evt) {
    // Whatever the dialog result, focus goes back to the text field afterwards.
    showTextDialog();
    
    textField.setFocus();
  }
  
  protected void showTextDialog() {
    MultiLineInputDialog dlg = new MultiLineInputDialog(
      this.getShell(), 
      DesignerResources.getString("branorel.designer.eclipse.widgets.MultiLineText.dialogTitle"), 
      DesignerResources.getString("branorel.designer.eclipse.widgets.MultiLineText.dialogMessage"), 
      textField.getText(),
      null);
    dlg.setResizable(resizableDialog);
    dlg.setWordWrap(wordWrap);
    dlg.setModeless(modeless);
    // The field's limit is passed to the dialog only when it is positive.
    if (this.getTextLimit() > 0)
      dlg.setTextLimit(this.getTextLimit());
    if (dlg.open() == Window.OK) {
      String newText = dlg.getValue();
      // Resets the scroll position so the replaced text is shown from its first line.
      textField.setTopIndex(0); //Clear the top index
      // Each pass removes the first remaining '\r'. Example: "a\r\nb\r\n" becomes "a\nb\n" after
      // two passes, and the loop ends when indexOf returns -1.
      int returnIndex = newText.indexOf("\r");
      while (returnIndex != -1) {
        newText = newText.substring(0, returnIndex).concat(newText.substring(returnIndex + 1));
        returnIndex = newText.indexOf("\r");
      }
      // setText raises Modify on the Text, which textEvent then re-fires on the composite.
      textField.setText(newText);
    }
    
  }
  
  protected void selectAll() {
    if (!getEditable())
      textField.selectAll();
  } 
  

    /**
     * Enables or disables only the children, swapping between the normal and disabled colour
     * resource keys; the composite itself keeps its enabled state.
     */
    public void setEnabled(boolean enable) {
        textField.setEnabled(enable);
        if (enable) {
          textField.setBackground(DesignerResources.getColor("branorel.designer.eclipse.widgets.MultiLineText.textField.background"));
          textField.setForeground(DesignerResources.getColor("branorel.designer.eclipse.widgets.MultiLineText.textField.foreground"));
        } else {
          textField.setBackground(DesignerResources.getColor("branorel.designer.eclipse.widgets.MultiLineText.textField.disabled.background"));
          textField.setForeground(DesignerResources.getColor("branorel.designer.eclipse.widgets.MultiLineText.textField.disabled.foreground"));
        }
        showButton.setEnabled(enable);
    }

    public boolean getEditable() {
        checkWidget();
        return textField.getEditable();
    }

    public void setEditable(boolean editable) {
        checkWidget();
        textField.setEditable(editable);
    }
    
    /**
     * Colours and fonts are applied to the inner text field only; the button and the composite
     * keep their own.
     */
    public void setBackground(Color color) {
        checkWidget();
        textField.setBackground(color);
    }
    
    public Color getBackground() {
        checkWidget();
        return textField.getBackground();
    }
    
    public void setForeground(Color color) {
        checkWidget();
        textField.setForeground(color);
    }
    
    public Color getForeground() {
        checkWidget();
        return textField.getForeground();
    }
    
    public void setFont(Font font) {
    	checkWidget();
      textField.setFont(font);
    }
    
    public Font getFont() {
    	checkWidget();
      return textField.getFont();
    }
    
    /**
     * The same tooltip is set on the composite, the button and the field, so it shows wherever the
     * pointer rests.
     */
    public void setToolTipText(String string) {
    	checkWidget();
      super.setToolTipText(string);
      showButton.setToolTipText(string);
      textField.setToolTipText(string);
    }

    public void setTextLimit(int limit) {
        checkWidget();
        textField.setTextLimit(limit);
    }

    public int getTextLimit() {
        checkWidget();
        return textField.getTextLimit();
    }

    /**
     * Null is stored as an empty string, so getText never sees null from here.
     */
    public void setText(String text) {
    	checkWidget();
      if (text != null)
        textField.setText(text);
      else
        textField.setText("");
    }
    
    public String getText() {
    	checkWidget();
      String text = textField.getText();
      // The value passes through StringUtil.replace with "\r\n" and "\n", so it can differ from
      // the raw field contents, and offsets from getCharCount or the selection may not line up
      // with it.
      return StringUtil.replace("\r\n", "\n", text);
    }
    
    public void setSelection(int location) {
    	checkWidget();
      textField.setSelection(location);
    }

    public void setSelection(int start, int end) {
    	checkWidget();
      textField.setSelection(start, end);
    }

    public void clearSelection() {
    	textField.clearSelection();
    }

    public void setTabs(int tabs) {
    	checkWidget();
      textField.setTabs(tabs);
    }

    public void setTopIndex(int index) {
    	checkWidget();
      textField.setTopIndex(index);
    }

    public int getTopIndex() {
    	checkWidget();
      return textField.getTopIndex();
    }

    public void showSelection() {
    	checkWidget();
      textField.showSelection();
    }

    public int getCharCount() {
    	checkWidget();
      return textField.getCharCount();
    }

    public int getLineCount() {
    	checkWidget();
      return textField.getLineCount();
    }

    public String getLineDelimiter() {
    	checkWidget();
      return textField.getLineDelimiter();
    }

    public int getSelectionCount() {
    	checkWidget();
      return textField.getSelectionCount();
    }

    public String getSelectionText() {
    	checkWidget();
      return textField.getSelectionText();
    }

    public int getTabs() {
    	checkWidget();
      return textField.getTabs();
    }

    /**
     * Reads the raw field text; SWT treats endPos as inclusive here.
     */
    public String getText(int startPos, int endPos) {
    	checkWidget();
      return textField.getText(startPos, endPos);
    }
    
    /**
     * Rebuilds the whole text from three parts: the characters before startPos, the replacement,
     * and the characters from startPos+length to the end. Example: "abcdef" with startPos 2,
     * length 2 and "XY" takes getText(0,1)="ab" and getText(4,5)="ef", giving "abXYef". The full
     * setText fires one Modify event.
     */
    public void replaceTextRange(int startPos, int length, String replacement) {
    	checkWidget();
      StringBuffer buffer = new StringBuffer();
      buffer.append(textField.getText(0, startPos - 1));
      buffer.append(replacement);
      buffer.append(textField.getText(startPos + length, textField.getText().length() - 1));
      textField.setText(buffer.toString());
    }

    public void insert(String string) {
    	checkWidget();
      textField.insert(string);
    }

    public void append(String string) {
    	checkWidget();
      textField.append(string);
    }

    public void cut() {
    	checkWidget();
      textField.cut();
    }

    public void copy() {
    	checkWidget();
      textField.copy();
    }

    public void paste() {
    	checkWidget();
      textField.paste();
    }
 
    public boolean getResizableDialog() {
        return resizableDialog;
    }

    public void setResizableDialog(boolean resizable) {
        this.resizableDialog = resizable;
    }

    public boolean getModelessDialog() {
        return modeless;
    }

    public void setModelessDialog(boolean modeless) {
        this.modeless = modeless;
    }

    public boolean getWordWrapDialog() {
        return wordWrap;
    }

    public void setWordWrapDialog(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }
}
