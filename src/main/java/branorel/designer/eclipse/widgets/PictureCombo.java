/*
 * A composite that shows an SWT combo with a caption label above it and an image label to its
 * left, where the image shown belongs to the selected item. The images array runs parallel to the
 * combo's items, so every method that adds, inserts, removes or replaces items updates both.
 * Selection and Modify events from the combo reach handleEvent, which passes them to comboEvent;
 * that refreshes the image label from the selected index and re-fires the event from this
 * composite. A Dispose event on this composite is routed to myEvent, which disposes the children.
 */
package branorel.designer.eclipse.widgets;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.swt.widgets.Widget;

/**
 * A Combo widget that has an image for every selection.
 * This widget is meant as a replacement for the SWT combo
 * widget when you want to associate an image with each selection
 * and show that image on the screen.
 */
public class PictureCombo
extends    Composite
implements Listener
{

   /**
    * Default size of the box that contains image.
    */
   public static int DEFAULT_IMAGE_SIZE = 32;

   // Prefix of the resource keys used by this widget.
   private static final String RESOURCE_PREFIX = "branorel.designer.eclipse.widgets.PictureCombo.";


   // ------------------------------------------------------------
   // Widget instance vars
   Combo combo = null;

   /**
    * Text shown above the combo; setLabel and setContent set it, and its font comes from the
    * resources.
    */
   Label captionLabel = null;

   /**
    * Shows either the image for the selected item or blankImage, aligned to the bottom of its grid
    * cell.
    */
   Label imageLabel = null;

   /**
    * images[i] belongs to combo item i; the array may be null or shorter than the item list, and
    * setImageLabel shows blankImage for any gap.
    */
   Image[] images = null;

   Composite comboPanel = null;

   /**
    * Fallback image whenever no item image applies; it is loaded once, in the constructor.
    */
   Image blankImage = null;

   // End of widget instance vars
   // ------------------------------------------------------------

   // ------------------------------------------------------------
   // Constructors, part control, and event dispatchers

   /**
    * Construct the widget.
    *
    * @param parent parent widget
    * @param style widget style
    */
   public PictureCombo(Composite parent, int style)
   {
      super(parent, style);
      // Must be loaded before createPartControl, which puts it on the image label right away.
      blankImage = DesignerResources.getImage(RESOURCE_PREFIX + "blankimage");
      createPartControl(this, style);
   }


   /**
    * Builds a two-column grid with the image label in column one and comboPanel in column two,
    * holding the caption over the combo. Every other method dereferences these children, so this
    * must run first, as the constructor does.
    */
   protected void createPartControl(PictureCombo parent, int style)
   {
      GridLayout layout = null;
      GridData   data   = null;

      // -----------------------------------------
      // Set this control's layout.
      layout = new GridLayout();
      layout.numColumns = 2;
      layout.horizontalSpacing = 4;
      layout.verticalSpacing = 0;
      layout.marginHeight = 1;
      layout.marginWidth = 1;
      parent.setLayout(layout);

      // -----------------------------------------
      // Create Label with image
      imageLabel = new Label(parent, SWT.NONE);
      // The caption sits above the combo in the other column, so aligning to the end keeps the
      // image level with the combo rather than the caption.
      data = new GridData(GridData.VERTICAL_ALIGN_END);
      imageLabel.setLayoutData(data);
      imageLabel.setImage(blankImage);

      // -----------------------------------------
      // Create the comboPanel (combo and label panel)
      comboPanel = new Composite(parent, SWT.NONE);
      layout = new GridLayout();
      layout.numColumns = 1;
      layout.horizontalSpacing = 0;
      layout.verticalSpacing = 2;
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      comboPanel.setLayout(layout);
      data = new GridData(GridData.FILL_BOTH);
      comboPanel.setLayoutData(data);

      // Create the caption label with default text
      captionLabel = new Label(comboPanel, SWT.NONE);
      captionLabel.setFont(DesignerResources.getFont(RESOURCE_PREFIX + "label"));
      data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_END);
      captionLabel.setLayoutData(data);

      // Create the Combo widget
      int comboStyle = SWT.BORDER | SWT.DROP_DOWN;
      // Of the caller's style bits only READ_ONLY reaches the combo; border and drop-down are
      // always set, while the whole style goes to the Composite constructor.
      if ((style & SWT.READ_ONLY) != 0)
         comboStyle |= SWT.READ_ONLY;
      combo = new Combo(comboPanel, comboStyle);
      combo.setFont(DesignerResources.getFont(RESOURCE_PREFIX + "combo"));
      combo.setBackground(DesignerResources.getColor(RESOURCE_PREFIX + "combo.background"));
      combo.setForeground(DesignerResources.getColor(RESOURCE_PREFIX + "combo.foreground"));
      data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_END);
      combo.setLayoutData(data);

      // --------------------------------------------
      // Add listeners
      addListeners(parent);

      // -----------------------------------
      // Set the Tab list to the combo.
      comboPanel.setTabList(new Control[] { combo } );
      // Tabbing into this composite reaches only the combo; both labels are skipped.
      parent.setTabList(new Control[] { comboPanel } );

   } /* createPartControl() */




   /**
    * Setup listeners for combo and for this class
    * to receive dispose() so that it can clean up
    * its children.
    */
   protected void addListeners(PictureCombo parent)
   {
      // ----------------------------------------
      // Listeners setup on combo
      int[] comboEvents = {
         SWT.Selection, SWT.Modify
         };
      // The same listener object handles both combo events and this composite's own events;
      // handleEvent tells them apart by e.widget.
      for (int i = 0; i < comboEvents.length; i++)
         combo.addListener(comboEvents[i] , this);

      // ----------------------------------------
      // Listeners setup on this widget
      int events[] = {
         SWT.Dispose
         };
      for (int i = 0; i < events.length; i++)
         parent.addListener(events[i] , this);

   }


   public void handleEvent(Event e)
   {
      Widget source = e.widget;

      // Events from any other widget are ignored.
      if (source == this)
         myEvent(e);
      else if (source == combo)
         comboEvent(e);

   } /* handleEvent() */


   /**
    * Dispatch events coming from the combo widget
    * to the listeners.
    */
   protected void comboEvent(Event e)
   {
      Event fwdEvent = null;

      switch (e.type) {

         case SWT.Selection:
   			// The image is updated before notifying, so listeners already see the new picture; the
   			// forwarded event is new and carries over only the time.
   			setImageLabel(combo.getSelectionIndex());
            fwdEvent = new Event();
            fwdEvent.time = e.time;
   			e.widget = this;
            notifyListeners(SWT.Selection, fwdEvent);
            break;

         case SWT.Modify:
   			// Editing can leave no item selected, giving a negative index and hence the blank
   			// image.
   			setImageLabel(combo.getSelectionIndex());
            fwdEvent = new Event();
            fwdEvent.time = e.time;
   			e.widget = this;
            notifyListeners(SWT.Modify, fwdEvent);
            break;
      }

   } /* comboEvent() */


   /**
    * Falls back to blankImage for a negative index, no array, an index past the array end or a
    * null entry. For example, with two images and index 3 the blank image is shown.
    */
   protected void setImageLabel(int index)
   {
      // If nothing is selected, no image to display
      if (index < 0) {
         imageLabel.setImage(blankImage);
         return;
      }

      if (images == null) {
         imageLabel.setImage(blankImage);
         return;
      }

      if (index >= images.length) {
         imageLabel.setImage(blankImage);
         return;
      }

      // Otherwise, set the associated image
      Image im = images[index];
      if (im == null)
         imageLabel.setImage(blankImage);
      else
         imageLabel.setImage(im);
   }


   protected void myEvent(Event e)
   {
      switch (e.type) {

         case SWT.Dispose:
            Util.disposeOfChildren(this); // Dispose of all child widgets
            break;

      } /* switch() */

   } /* myEvent() */


   // -----------------------------------------
   // Widget impl public event methods
   // -----------------------------------------

   public void setForeground(Color color)
   {
      checkWidget();
      super.setForeground(color);
      combo.setForeground(color);
      captionLabel.setForeground(color);
      imageLabel.setForeground(color);
   }

   /**
    * The colour is pushed onto each child as well as the composite, so the parts match.
    */
   public void setBackground(Color color)
   {
      checkWidget();
      super.setBackground(color);
      combo.setBackground(color);
      captionLabel.setBackground(color);
      imageLabel.setBackground(color);
   }

   public void setFont(Font font)
   {
      checkWidget();
      combo.setFont(font);
      captionLabel.setFont(font);
      imageLabel.setFont(font);
   }

   public void setEnabled(boolean value)
   {
      checkWidget();
      super.setEnabled(value);
      combo.setEnabled(value);
      captionLabel.setEnabled(value);
      imageLabel.setEnabled(value);
   }

   public void setToolTipText(String value)
   {
      checkWidget();
      super.setToolTipText(value);
      combo.setToolTipText(value);
      captionLabel.setToolTipText(value);
      imageLabel.setToolTipText(value);
   }


   // -------------------------
   // Combo pass through methods
   // -------------------------

   public String getValue()
   {
      checkWidget();
      // Returns the combo text, which in an editable combo may not match any item.
      return getText();
   }


   public void addModifyListener(ModifyListener listener)
   {
      checkWidget();
      if (listener == null) SWT.error(SWT.ERROR_NULL_ARGUMENT);
      // Wrapping lets the typed listener be registered for SWT.Modify, so it receives the events
      // that comboEvent re-fires from this composite.
      TypedListener typedListener = new TypedListener(listener);
      addListener(SWT.Modify,typedListener);
   }


   public void removeModifyListener(ModifyListener listener)
   {
      checkWidget();
      if (listener == null) SWT.error(SWT.ERROR_NULL_ARGUMENT);
      // Removal is by the listener object itself; the TypedListener created in addModifyListener
      // is matched by the listener it wraps.
      removeListener(SWT.Modify, listener);
   }


   public void add(String item)
   {
      checkWidget();
      add(item, null);
   }

   public void add(String item, Image im)
   {
      checkWidget();
      combo.add(item);
      // The item was appended, so its index is the new count minus one.
      int index = combo.getItemCount() - 1;
      // The array grows so the new image lands at the new item's index, e.g. 3 entries grow to 4
      // and the new image lands at index 3.
      if (images == null) {
         images = new Image[index + 1];
      } else {
         // Taking the larger size covers an array that is shorter than the item list. For example,
         // with 5 items and 2 images the array grows to 5 and the image goes to index 4.
         Image[] hold = new Image[Math.max(images.length + 1, index + 1)];
         System.arraycopy(images, 0, hold, 0, images.length);
         images = hold;
      }
      images[index] = im;
   }

   public void add(String item, int index)
   {
      checkWidget();
      add(item, index, null);
   }

   /**
    * Images at and after index move up one slot, so they stay aligned with the combo items that
    * shift. For example, [a,b,c] with an insert at 1 becomes [a,im,b,c].
    */
   public void add(String item, int index, Image im)
   {
      checkWidget();
      combo.add(item, index);
      if (images == null) {
         images = new Image[index + 1];
      } else {
         // If index lies past the array end, nothing shifts and the array only grows to index+1.
         Image[] hold = new Image[Math.max(images.length, index) + 1];
         System.arraycopy(images, 0, hold, 0, Math.min(index, images.length));
         if (index < images.length)
            System.arraycopy(images, index, hold, index+1, images.length-index);
         images = hold;
      }
      images[index] = im;
   }

   public void clearSelection()
   {
      checkWidget();
      combo.clearSelection();
   }

   public void copy()
   {
      checkWidget();
      combo.copy();
   }

   public void cut()
   {
      checkWidget();
      combo.cut();
   }

   public String getItem(int index)
   {
      checkWidget();
      return combo.getItem(index);
   }

   public int getItemCount()
   {
      checkWidget();
      return combo.getItemCount();
   }

   public int getItemHeight()
   {
      checkWidget();
      return combo.getItemHeight();
   }

   public String[] getItems()
   {
      checkWidget();
      return combo.getItems();
   }

   public int getSelectionIndex()
   {
      checkWidget();
      return combo.getSelectionIndex();
   }

   public String getText()
   {
      checkWidget();
      return combo.getText();
   }

   public int getTextHeight()
   {
      checkWidget();
      return combo.getTextHeight();
   }

   public int getTextLimit()
   {
      checkWidget();
      return combo.getTextLimit();
   }

   public void paste()
   {
      checkWidget();
      combo.paste();
   }

   public void remove(int index)
   {
      checkWidget();
      combo.remove(index);
      // The combo is changed first, so if it rejects the index the images stay untouched.
      removeImage(index);
   }

   public void remove(int start, int end)
   {
      checkWidget();
      combo.remove(start, end);
      // Only the part of the range inside the array is cut, with last clamped to the final slot.
      // For example, five images with remove(1,3) leave [img0,img4].
      if (images != null && start < images.length) {
         int last = Math.min(end, images.length - 1);
         Image[] array = new Image[images.length - (last - start + 1)];
         System.arraycopy(images, 0, array, 0, start);
         System.arraycopy(images, last + 1, array, start, images.length - last - 1);
         images = array;
      }
   }

   public void remove(String item)
   {
      checkWidget();
      // Look up the index before the item is gone from the combo.
      int index = combo.indexOf(item);
      combo.remove(item);
      removeImage(index);
   }

   /**
    * Shrinks the array by one and moves later images down one slot; an index at or past the array
    * end leaves it alone.
    */
   protected void removeImage(int index)
   {
      if (images != null && index < images.length) {
         Image[] array = new Image[images.length - 1];
         System.arraycopy(images, 0, array, 0, index);
         System.arraycopy(images, index + 1, array, index, images.length - index - 1);
         images = array;
      }
   }


   public void removeAll()
   {
      checkWidget();
      combo.removeAll();
      // With the items gone, no image applies, so the label falls back to blank.
      images = null;
      imageLabel.setImage(blankImage);
   }

   public void select(int index)
   {
      checkWidget();
      combo.select(index);
   }

   public void setText(String text)
   {
      checkWidget();
      combo.setText(text);
   }

   public void setItem(int index, String label)
   {
      setItem(index, label, null);
   }

   public void setItem(int index, String label, Image im)
   {
      checkWidget();
      // The image at index is replaced too; passing null clears it, so the blank image shows for
      // that item.
      combo.setItem(index, label);
      // With no array it is sized index+1; an existing shorter array is grown to fit index.
      if (images == null)
         images = new Image[index + 1];
      else if (index >= images.length) {
         Image[] hold = new Image[index + 1];
         System.arraycopy(images, 0, hold, 0, images.length);
         images = hold;
      }
      images[index] = im;
   }

   public void setTextLimit(int limit)
   {
      checkWidget();
      combo.setTextLimit(limit);
   }

   public void setContent(String[] choices, Image[] items)
   throws IllegalArgumentException
   {
      // The caption text comes from the widget's resource key.
      setContent(
         choices,
         items,
         DesignerResources.getString(RESOURCE_PREFIX + "defaultlabel")
         );
   }


   /**
    * Replaces all items. The given image array is kept as the same reference rather than copied,
    * and its length need not match choices, since missing entries show as blank.
    */
   public void setContent(
      String[] choices,
      Image[]  items,
      String   labelValue
      )
   throws IllegalArgumentException
   {
      // -----------------------------
      // Reject invalid parameters
      if (choices == null) {
         // The message comes from the resources; a null image array is accepted.
         throw new IllegalArgumentException(
            DesignerResources.getString(RESOURCE_PREFIX + "setContent.nullparam")
         );
      }

      // -----------------------------
      // Pass through to the combo widget
      removeAll();
      // Must follow removeAll, which sets images to null.
      this.images = items;
      for (int i = 0; i < choices.length; i++)
         combo.add(choices[i]);
      setLabel(labelValue);

   } /* setContent() */


   public void setLabel(String value)
   {
      captionLabel.setText(value);
   }

} /* class PictureCombo() */
