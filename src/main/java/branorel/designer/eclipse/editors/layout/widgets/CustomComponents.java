/*
 * Builds a palette panel: a one-column Group of CLabel entries whose text and icons come from
 * DesignerResources, each made a drag source whose drag carries the label's text. Header, footer
 * and tabbed-frame entries are special: the constructor gives each its own stored DragSource and
 * listener using HeaderFooterTransfer, while the other draggable entries get an anonymous
 * DragSource using TextTransfer, created inside createPartControl. enableLabel greys a label out
 * or restores it and, through removeDrag and setDrag, detaches or reattaches the stored listeners
 * of the three special entries.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class CustomComponents extends Composite
{
  /**
   * Shared by every instance; set once by the static block when the class loads, from the resource
   * key CustomComponents.background.
   */
  protected static Color backgroundColor;
  /**
   * Bitmask of the drop operations every drag source here offers: copy, move and link combined.
   */
  protected static int operations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;
  static
  {
    backgroundColor = DesignerResources.getColor("CustomComponents.background");
  }
  // content labels...
  // these are page element components
  protected CLabel textLabel = null,
      imageLabel = null,
      arbLabel = null,
      footerLabel = null,
      headerLabel = null,
      chartLabel = null,
      tableLabel = null,
      formElementLabel = null,
      dataLinkLabel = null,
      tabbedFrameLabel = null;
  /**
   * Stored drag sources for the three special entries, kept so removeDrag can later detach their
   * listeners; the other entries keep no reference to theirs.
   */
  protected DragSource headerDragSource = null,
      footerDragSource = null,
      tabbedFrameDragSource = null;
  /**
   * Listeners paired with the stored sources above; setDrag adds this same instance and removeDrag
   * removes it.
   */
  protected DragSourceListener headerDragSourceListener = null,
                               footerDragSourceListener = null,
                               tabbedFrameDragSourceListener = null;
  /**
   * Order matters: createPartControl runs first so the labels exist before a DragSource is bound
   * to them, and each stored source and listener is assigned before setDrag is called, because
   * setDrag passes those fields on and a null source would send it down the branch that builds a
   * fresh source.
   */
  public CustomComponents(Composite parent, int style)
  {
    super(parent, style);
    setBackground(backgroundColor);
    createPartControl();
    headerDragSource = new DragSource(headerLabel, operations);
    // Each callback sets the event data to the label's current text and lets the operation
    // proceed; in SWT the data set in dragSetData is what the transfer receives.
    headerDragSourceListener = new DragSourceListener()
    {
      public void dragStart(DragSourceEvent dse)
      {
        dse.data = headerLabel.getText();
        dse.doit = true;
      }
      public void dragSetData(DragSourceEvent dse)
      {
        dse.data = headerLabel.getText();
        dse.doit = true;
      }
      public void dragFinished(DragSourceEvent dse)
      {
        dse.data = headerLabel.getText();
        dse.doit = true;
      }
    };
    // headerLabel matches the first branch of setDrag, so this registers HeaderFooterTransfer and
    // the listener on headerDragSource.
    setDrag(headerLabel);
    footerDragSource = new DragSource(footerLabel, operations);
    footerDragSourceListener = new DragSourceListener()
    {
      public void dragStart(DragSourceEvent dse)
      {
        dse.data = footerLabel.getText();
        dse.doit = true;
      }
      public void dragSetData(DragSourceEvent dse)
      {
        dse.data = footerLabel.getText();
        dse.doit = true;
      }
      public void dragFinished(DragSourceEvent dse)
      {
        dse.data = footerLabel.getText();
        dse.doit = true;
      }
    };
    setDrag(footerLabel);
    tabbedFrameDragSource = new DragSource(tabbedFrameLabel, operations);
    tabbedFrameDragSourceListener = new DragSourceListener()
    {
      public void dragStart(DragSourceEvent dse)
      {
        dse.data = tabbedFrameLabel.getText();
        dse.doit = true;
      }
      public void dragSetData(DragSourceEvent dse)
      {
        dse.data = tabbedFrameLabel.getText();
        dse.doit = true;
      }
      public void dragFinished(DragSourceEvent dse)
      {
        dse.data = tabbedFrameLabel.getText();
        dse.doit = true;
      }
    };
    setDrag(tabbedFrameLabel);
  }
  /**
   * The composite gets a one-column grid with no vertical margin and 8 pixels at each side, and
   * the Group fills and grabs all space. Labels stack in creation order, so header is first and
   * footer last; each fills horizontally and sits at the top of its cell. Header, tabbed frame and
   * footer get no drag here; the constructor wires them afterwards.
   */
  protected void createPartControl()
  {
    Group pageElementsGroup = null,
          dataComponentsGroup = null;
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    layout.marginHeight = 0;
    layout.marginWidth = 8;
    setLayout(layout);
    pageElementsGroup = new Group(this, SWT.NONE);
    layout = new GridLayout();
    layout.numColumns = 1;
    layout.verticalSpacing = 5;
    layout.marginHeight = 4;
    layout.marginWidth = 8;
    pageElementsGroup.setLayout(layout);
    pageElementsGroup.setText(DesignerResources.getString("CustomComponents.pageElementsGroup"));
    pageElementsGroup.setBackground(backgroundColor);
    GridData data = new GridData(GridData.FILL_BOTH);
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    pageElementsGroup.setLayoutData(data);
    headerLabel = new CLabel(pageElementsGroup, SWT.LEFT | SWT.SHADOW_OUT);
    headerLabel.setText(DesignerResources.getString("CustomComponents.headerType"));
    headerLabel.setImage(DesignerResources.getImage("CustomComponents.headerLabel.image"));
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    data.grabExcessHorizontalSpace = true;
    headerLabel.setLayoutData(data);
    chartLabel = new CLabel(pageElementsGroup, SWT.LEFT | SWT.SHADOW_OUT);
    chartLabel.setText(DesignerResources.getString("CustomComponents.chartType"));
    chartLabel.setImage(DesignerResources.getImage("CustomComponents.chartLabel.image"));
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    data.grabExcessHorizontalSpace = true;
    chartLabel.setLayoutData(data);
    // At this point footerLabel and tabbedFrameLabel are still null and chartLabel differs from
    // headerLabel, so setDrag takes its else branch and builds a TextTransfer source.
    setDrag(chartLabel);
    tableLabel = new CLabel(pageElementsGroup, SWT.LEFT | SWT.SHADOW_OUT);
    tableLabel.setText(DesignerResources.getString("CustomComponents.tableType"));
    tableLabel.setImage(DesignerResources.getImage("CustomComponents.tableLabel.image"));
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    data.grabExcessHorizontalSpace = true;
    tableLabel.setLayoutData(data);
    setDrag(tableLabel);
    textLabel = new CLabel(pageElementsGroup, SWT.LEFT | SWT.SHADOW_OUT);
    textLabel.setText(DesignerResources.getString("CustomComponents.textType"));
    textLabel.setImage(DesignerResources.getImage("CustomComponents.textLabel.image"));
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    data.grabExcessHorizontalSpace = true;
    textLabel.setLayoutData(data);
    setDrag(textLabel);
    imageLabel = new CLabel(pageElementsGroup, SWT.LEFT | SWT.SHADOW_OUT);
    imageLabel.setText(DesignerResources.getString("CustomComponents.imageType"));
    imageLabel.setImage(DesignerResources.getImage("CustomComponents.imageLabel.image"));
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    data.grabExcessHorizontalSpace = true;
    imageLabel.setLayoutData(data);
    setDrag(imageLabel);
    arbLabel = new CLabel(pageElementsGroup, SWT.LEFT | SWT.SHADOW_OUT);
    arbLabel.setText(DesignerResources.getString("CustomComponents.arbType"));
    arbLabel.setImage(DesignerResources.getImage("CustomComponents.arbLabel.image"));
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    data.grabExcessHorizontalSpace = true;
    arbLabel.setLayoutData(data);

    setDrag(arbLabel);

    formElementLabel = new CLabel(pageElementsGroup, SWT.LEFT | SWT.SHADOW_OUT);
    formElementLabel.setText(DesignerResources.getString("CustomComponents.formElementType"));
    formElementLabel.setImage(DesignerResources.getImage("CustomComponents.formElementLabel.image"));
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    data.grabExcessHorizontalSpace = true;
    formElementLabel.setLayoutData(data);
    setDrag(formElementLabel);
    dataLinkLabel = new CLabel(pageElementsGroup, SWT.LEFT | SWT.SHADOW_OUT);
    dataLinkLabel.setText(DesignerResources.getString("CustomComponents.dataLinkType"));
    dataLinkLabel.setImage(DesignerResources.getImage("CustomComponents.dataLinkLabel.image"));
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    data.grabExcessHorizontalSpace = true;
    dataLinkLabel.setLayoutData(data);
    setDrag(dataLinkLabel);
    tabbedFrameLabel = new CLabel(pageElementsGroup, SWT.LEFT | SWT.SHADOW_OUT);
    tabbedFrameLabel.setText(DesignerResources.getString("CustomComponents.tabbedFrameType"));
    tabbedFrameLabel.setImage(DesignerResources.getImage("CustomComponents.tabbedFrameLabel.image"));
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    data.grabExcessHorizontalSpace = true;
    tabbedFrameLabel.setLayoutData(data);
    footerLabel = new CLabel(pageElementsGroup, SWT.LEFT | SWT.SHADOW_OUT);
    footerLabel.setText(DesignerResources.getString("CustomComponents.footerType"));
    footerLabel.setImage(DesignerResources.getImage("CustomComponents.footerLabel.image"));
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    data.grabExcessHorizontalSpace = true;
    footerLabel.setLayoutData(data);

  }
  /**
   * Matches the label by identity: the three special labels get their stored source and listener
   * with HeaderFooterTransfer, and any other label gets a newly created source with TextTransfer.
   */
  protected void setDrag(CLabel label)
  {
    if(label == headerLabel)
    {
      setDrag(headerLabel, true, headerDragSource, headerDragSourceListener);
    }
    else if(label == footerLabel)
    {
      setDrag(footerLabel, true, footerDragSource, footerDragSourceListener);
    }
    else if(label == tabbedFrameLabel)
    {
      setDrag(tabbedFrameLabel, true, tabbedFrameDragSource, tabbedFrameDragSourceListener);
    }
    else
    {
      setDrag(label, false, null, null);
    }
  }
  /**
   * With a source given, only its transfer types are set and the supplied listener is added.
   * Otherwise a new DragSource is created on the label with the shared operations, plus an
   * anonymous listener that reads label.getText() on each callback, so the text at drag time is
   * what gets dragged.
   */
  protected void setDrag(final CLabel label, boolean headerFooterAttribute, DragSource dragSource, DragSourceListener dragSourceListener)
  {
    Transfer[] types = null;
    if(headerFooterAttribute)
    {
      types = new Transfer[] { HeaderFooterTransfer.getInstance() };
    }
    else
    {
      types = new Transfer[] { TextTransfer.getInstance() };
    }
    if(dragSource != null)
    {
      dragSource.setTransfer(types);
      dragSource.addDragListener(dragSourceListener);
    }
    else
    {
      DragSource dragSource1 = new DragSource(label, operations);
      dragSource1.setTransfer(types);
      dragSource1.addDragListener(new DragSourceListener()
      {
        public void dragStart(DragSourceEvent dse)
        {
          dse.data = label.getText();
          dse.doit = true;
        }
        public void dragSetData(DragSourceEvent dse)
        {
          dse.data = label.getText();
          dse.doit = true;
        }
        public void dragFinished(DragSourceEvent dse)
        {
          dse.data = label.getText();
          dse.doit = true;
        }
      });
    }
  }
  /**
   * A null label is ignored. Enabling sets the Enabled.foreground colour and calls setDrag again;
   * disabling sets Disabled.foreground and calls removeDrag, which acts only on the three special
   * labels, so other labels keep their drag source while disabled.
   */
  public void enableLabel(CLabel label, boolean enable)
  {

    if(label == null)
    {
      return;
    }
    label.setEnabled(enable);
    if(enable)
    {
      label.setForeground(DesignerResources.getColor("Enabled.foreground"));
      setDrag(label);
    }
    else
    {
      label.setForeground(DesignerResources.getColor("Disabled.foreground"));
      removeDrag(label);
    }
  }
  /**
   * Detaches the stored listener from the matching special label's source; the source itself
   * stays, with its transfer types. For any other label nothing happens.
   */
  public void removeDrag(CLabel label)
  {
    if(label == null)
    {
      return;
    }
    if(label == headerLabel)
    {
      headerDragSource.removeDragListener(headerDragSourceListener);
    }
    else if(label == footerLabel)
    {
      footerDragSource.removeDragListener(footerDragSourceListener);
    }
    else if(label == tabbedFrameLabel)
    {
      tabbedFrameDragSource.removeDragListener(tabbedFrameDragSourceListener);
    }
  }
  /**
   * Exposes the header entry so callers can pass it to enableLabel or removeDrag.
   */
  public CLabel getHeaderLabel()
  {
    return headerLabel;
  }
  public CLabel getFooterLabel()
  {
    return footerLabel;
  }
  /**
   * Set once createPartControl has run, which the constructor does before anything else.
   */
  public CLabel getTabbedFrameLabel()
  {
    return tabbedFrameLabel;
  }
}
