/*
 * Lets the user pick an image from the current project, trace polygons on it by clicking points on
 * a zoomable canvas, give each a tag and colour, and store them as comma-separated rows in the
 * wizard model. handleEvent is the single listener for the image field, the zoom spinner and the
 * canvas; it feeds the in-progress points in polygonPoints, which are kept in canvas pixels at the
 * current zoom. savePoly turns those points into a PolygonObject held in image pixels, and refresh
 * scales them back up when drawing. polygons and polygonsByTag hold the same objects and are
 * updated together. checkForExistingImageMap can replace all polygons with ones read from an .ndx
 * file beside the image, and saveDataToModel writes the rows from makeOutput into the model.
 */
package branorel.designer.eclipse.wizards.data;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.DataRetrievalRunnable;
import branorel.designer.eclipse.widgets.EditableList;
import branorel.designer.eclipse.widgets.ImageField;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.actions.EditableListAction;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;
import branorel.util.NFColor;
import branorel.util.NFUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Wizard page that collects information from the user and generates the data.
 * This page deals with image map data, and the exchange of information
 * between the map provider and the map data file.
 */

public class DataPolygonWizardPage extends AbstractDesignerWizardPage implements ModifyListener, Listener {
 /**
  * Default colour for a new polygon; reset() puts the colour field back to it after each save.
  */
 private static final Color polygonColor = NFColor.get("xffffff_127");
 private Composite canvas;
 private ImageField imageField;
 private Label sizeLabel;
 private Image image;
 /**
  * Points of the polygon being drawn, in canvas pixels at the current zoom; the last one is
  * removed by a right click.
  */
 private Vector polygonPoints = new Vector();

 private Text tagText;
 private ColorField colorField;

 /**
  * Saved polygons in the order they were added; the list rows are assumed to follow the same
  * order, because the modify action indexes into this vector with the list's selection index.
  */
 private Vector polygons = new Vector();
 /**
  * Maps each tag to its PolygonObject, so tags are unique: savePoly uses it to detect an
  * overwrite, and the remove action uses it to find the polygon by its row text.
  */
 private Hashtable polygonsByTag = new Hashtable();

 private Group currentPolygonGroup;
 private EditableList polygonList;
 private Spinner zoomSpinner;

 /**
  * Current zoom factor, at least 1 because the spinner's minimum is 1; saved points are multiplied
  * by it when drawn.
  */
 int zoom = 1;

 public DataPolygonWizardPage() {
  super("Data Polygon Entry Page");
  setTitle(DesignerResources.getString("DataPolygonWizardPage.title"));
  setDescription(DesignerResources.getString("DataPolygonWizardPage.description"));
 }

 /**
  * create the main panel and set the wizard control to be that panel
  */
 public void createControl(Composite parent) {

  setControl(makePanel(parent));

 }

 /**
  * this method actually creates of the UI pieces, but here
  * they are called by another composite so it can be either
  * a control a part of another dialog
  */
 public Composite makePanel(Composite parent) {
  Composite panel = new Composite(parent, SWT.NONE);
  GridLayout g = new GridLayout();
  g.numColumns = 1;
  g.verticalSpacing = 9;
  panel.setLayout(g);

  Label label = new Label (panel, SWT.NONE);
  label.setText ("Directions: \n1) Select image from the current project.  \n2) Draw points using the left mouse button - remove points using the right.  \n3) Add a completed polygon using the \"Add\" button.");

  Composite panel2 = new Composite(panel, SWT.NONE);
  GridLayout g2 = new GridLayout();
  g2.numColumns = 2;
  panel2.setLayout(g2);
  panel2.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL | GridData.FILL_HORIZONTAL));
  //image panel
  //------------------

  Composite imagePanel = new Composite (panel2, SWT.NONE);
  g2 = new GridLayout();
  g2.numColumns = 1;
  imagePanel.setLayout(g2);
  GridData g3 = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
  imagePanel.setLayoutData(g3);

  Group imageControlPanel = new Group(imagePanel, SWT.NONE);
  imageControlPanel.setText ("Select Image");
  g2 = new GridLayout();
  g2.numColumns = 2;
  imageControlPanel.setLayout(g2);
  imageControlPanel.setLayoutData (new GridData (GridData.FILL_HORIZONTAL));

  label = new Label(imageControlPanel, SWT.NONE);
  label.setText("Image: ");
  String rootDir = EmbeddedServer.getProperty ("RootDir");
  // The image chooser is rooted at the project's directory under the server's RootDir property.
  imageField = new ImageField(imageControlPanel, SWT.NONE, rootDir + File.separator + getProjectName());
  imageField.addListener(SWT.Modify, this);
  label = new Label (imageControlPanel, SWT.NONE);
  label.setText ("Size:");
  sizeLabel = new Label (imageControlPanel, SWT.NONE);
  sizeLabel.setText ("Undefined");

  label = new Label (imageControlPanel, SWT.NONE);
  label.setText ("Zoom:");

  Composite zoomComposite = new Composite (imageControlPanel, SWT.NONE);
  g2 = new GridLayout();
  g2.numColumns = 2;
  g2.marginWidth = 0;
  g2.marginHeight = 0;
  zoomComposite.setLayout(g2);

  zoomSpinner = new Spinner (zoomComposite, SWT.BORDER);
  // Starts at 1 to match the initial zoom field, so the first rescale in handleEvent divides by
  // the right factor.
  zoomSpinner.setValue (1, false);
  zoomSpinner.setMinimum (1);

  zoomSpinner.addListener(SWT.Modify, this);
  label = new Label (zoomComposite, SWT.NONE);
  label.setText ("x");  

  //create the current polygon panel
  //------------------------------
    
  currentPolygonGroup = new Group(imagePanel, SWT.NONE);
  g2 = new GridLayout();
  g2.numColumns = 2;
  currentPolygonGroup.setLayout(g2);
  currentPolygonGroup.setText("Current Polygon");
  
  label = new Label(currentPolygonGroup, SWT.NONE); label.setText("Tag Name:");

  tagText = new Text(currentPolygonGroup, SWT.BORDER);
  tagText.setText ("UNDEFINED");
  tagText.selectAll();

  label = new Label(currentPolygonGroup,SWT.NONE);
  label.setText("Color:");

  colorField = new ColorField (currentPolygonGroup, SWT.NONE, currentPolygonGroup.getDisplay());
  colorField.setAWTColor(polygonColor);

  final ScrolledComposite imageScrollPane = new ScrolledComposite (panel2, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
  GridData g4 = new GridData (GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL | GridData.FILL_HORIZONTAL);
  imageScrollPane.setLayoutData (g4);
  canvas = new Composite (imageScrollPane, SWT.BORDER); //want this canvas to be able to grow beyond the viewable area
  // Both mouse-up and paint events on the canvas go to handleEvent.
  canvas.addListener(SWT.MouseUp, this);
  canvas.addListener(SWT.Paint, this);

  imageScrollPane.setContent(canvas);
  // Tag and colour stay disabled until an image has been chosen; the image branch of handleEvent
  // enables them.
  Util.setCompositeEnabled(currentPolygonGroup, false);
    
  Group polygonListPanel = new Group (imagePanel, SWT.NONE);
  g2 = new GridLayout();
  g2.numColumns = 1;
  polygonListPanel.setLayout (g2);
  polygonListPanel.setText ("Defined Polygons");
  polygonListPanel.setLayoutData (new GridData (GridData.FILL_HORIZONTAL));

  polygonList = new EditableList(polygonListPanel, SWT.SINGLE | SWT.CHECK);
  polygonList.addListener (SWT.Selection, this);

  // One action object serves add, modify and remove for the polygon list.
  EditableListAction action = new EditableListAction (false) {
   public Object handleAddAction (Shell shell, Vector currentList, String currentSelection[]) {
    return savePoly();
   }

   public Object handleModifyAction (Shell shell, Vector currentList, String currentSelection[], int selectionIndex) {

    PolygonObject po = (PolygonObject) polygons.elementAt (selectionIndex);
    if (po != null) {
     // Loads the chosen polygon into the drawing buffer as new Point objects scaled to canvas
     // pixels, e.g. (10,4) at zoom 3 becomes (30,12). Copying keeps the stored points from being
     // changed by later zoom changes or by savePoly's in-place division. The old polygon stays
     // saved, so saving under the same tag triggers the overwrite prompt.
     polygonPoints = new Vector();

     for (int i = 0; i < po.points.size(); i++) {
      Point p = (Point) po.points.elementAt(i);
      Point p2 = new Point (p.x * zoom, p.y * zoom);
      polygonPoints.addElement(p2);
     }
     tagText.setText (po.tag);
     colorField.setAWTColor (po.color);
     refresh();
    }
    return null;
   }

   public boolean handleRemoveAction (Shell shell, Vector currentList, int selectionIndex) {
    // Looks the polygon up by the row's text (its tag) rather than by index, then removes it from
    // both collections.
    PolygonObject po = (PolygonObject) polygonsByTag.get(currentList.elementAt(selectionIndex));
    if (po != null) {
     polygons.remove(po);
     polygonsByTag.remove(currentList.elementAt(selectionIndex));
     refresh();
     checkFinish();
    }
    return true;
   }
   // The all flag is not used; only the row at index is removed.
   public boolean handleRemoveAction (Shell shell, Vector currentList, int index, boolean all) {
    return handleRemoveAction (shell, currentList, index);
   }
  };
  polygonList.setModifyAction (action);
  polygonList.setRemoveAction (action);
  polygonList.setAddAction (action);
  polygonList.setLayoutData (new GridData (GridData.FILL_HORIZONTAL));
  return panel;
 }

 public void modifyText(ModifyEvent e) {
  //can't happen w/ current architecture
 }

 /**
  * The wizard must be a DataNewWizard; Finish is enabled only while at least one polygon is saved.
  */
 public void checkFinish() {
  ((DataNewWizard) getWizard()).setCanFinish(canFinish());

  getWizard().getContainer().updateButtons();
 }

 /**
  * Every state counts as valid; whether the wizard can finish is decided by canFinish instead.
  */
 public void checkValues() {
     isGood = true;
 }

 
 /**
  * Sets the polygon data back to defaults
  */
 private void reset() {
  // A new vector is needed rather than clearing the old one, because savePoly hands the old vector
  // itself to the saved PolygonObject.
  polygonPoints = new Vector();
  tagText.setText ("UNDEFINED");
  tagText.selectAll();
  colorField.setAWTColor(polygonColor);
 }

 public String savePoly() {
  // A duplicate tag asks the user first; declining returns an empty string and changes nothing.
  PolygonObject existingPolygon = (PolygonObject) polygonsByTag.get(tagText.getText());

  if (existingPolygon != null) {

   if (!MessageDialog.openQuestion (getShell(), "Overwrite Polygon?", "Another polygon has already been defined using this tag.  Overwrite?")) {
    return "";
   }

   // The index is read before removal and used to delete the matching list row, relying on list
   // order matching polygons.
   int index = polygons.indexOf (existingPolygon);
   polygons.remove(existingPolygon);
   polygonsByTag.remove(tagText.getText());
   polygonList.removeItem(index);
     
  }

  String tag = tagText.getText();

  // Converts the points in place from canvas to image pixels, rounding, e.g. (30,12) at zoom 3
  // becomes (10,4).
  for (int i = 0; i < polygonPoints.size(); i++) {
   Point p = (Point) polygonPoints.elementAt(i);
   p.x = (int) NFUtil.rint(( (double) p.x / (double)zoom)) ;
   p.y = (int) NFUtil.rint(((double)p.y / (double)zoom));
  }

  // The points vector is handed over without copying, which is why reset() allocates a new one.
  PolygonObject po = new PolygonObject(tag, colorField.getAWTColor(), polygonPoints);

  polygons.addElement(po);
  polygonsByTag.put (tag, po);

  // reset() runs before refresh() so the blue in-progress outline is no longer drawn. The tag is
  // returned to the list's add action.
  checkFinish();
  reset();
  refresh();
  return tag;
 }

 /**
  * The event is fired by a different element
  * @param e the event
  */
 public void handleEvent(Event e) {

  // Branches on the event source; a list selection event matches none of them.
  Widget source = e.widget;
  if (source == imageField) {

   // A new image is loaded and drawn, the polygon fields are enabled, and the user is offered any
   // .ndx map file found beside the image.
   String url = imageField.getImageURL();
   configureImage(url);
   refresh();
   Util.setCompositeEnabled(currentPolygonGroup, true); 
   checkForExistingImageMap(url);
  }
  if (source == zoomSpinner) {
   // Rescales only the in-progress points from the old zoom to the new one, e.g. (30,12) going
   // from zoom 3 to zoom 2 becomes (20,8); saved polygons are stored unzoomed and need no change.
   int newZoom = zoomSpinner.getValue().intValue();
   for (int i = 0; i < polygonPoints.size(); i++) {
    Point p = (Point) polygonPoints.elementAt(i);
    p.x = (int) NFUtil.rint((double) p.x * (double) newZoom / (double) zoom);
    p.y = (int) NFUtil.rint((double) p.y * (double) newZoom / (double) zoom);
   }
   zoom = newZoom;
   refresh();
  }

  if (source == canvas) {
   if (e.type == SWT.Paint) {
    refresh();
   }
   else {
    // A mouse-up with button 3 in the state mask removes the last point, ignoring an empty list;
    // any other mouse-up adds a point at the click position.
    if (e.type == SWT.MouseUp && (e.stateMask & SWT.BUTTON3) > 0) {
     //remove a point (right button)
     if (polygonPoints.size() > 0) {
      polygonPoints.remove(polygonPoints.size() - 1);
     }
    }

    else {
     //insert a new point (left button)
     polygonPoints.addElement(new Point(e.x, e.y));
    }
    refresh();
   }
  }
 }

 /**
  * Finishing is allowed once at least one polygon has been saved.
  */
 public boolean canFinish() {
  if (polygons.size() > 0) 
   return true;
  else
   return false;
 }

 /**
  * Redraws everything. The image is drawn scaled by zoom, then each saved polygon as a closed
  * outline in its colour (dark gray when it has none), then the in-progress points as an open blue
  * line. Nothing is drawn before an image loads.
  */
 public void refresh() {

  if (image == null) return;

  Rectangle r = image.getBounds();


  GC gc = new GC (canvas);
  gc.setBackground (canvas.getBackground());

  gc.drawImage(image, r.x, r.y, r.width, r.height, 0, 0, r.width * zoom, r.height * zoom);
  // Sizing the canvas to the zoomed image lets the scrolled composite scroll over the whole image.
  canvas.setSize  (r.width * zoom, r.height * zoom);

  Display d = Display.getCurrent();


  if (polygons.size() > 0) {

   for (int i = 0; i < polygons.size(); i++) {
    PolygonObject po = (PolygonObject) polygons.elementAt(i);
    org.eclipse.swt.graphics.Color c = d.getSystemColor (SWT.COLOR_DARK_GRAY);
    if (po.color != null) {
     c = Util.getSWTColor(d, po.color);
    }
    
    gc.setForeground(c);
    drawPoints (gc, po.points, true);
    
   }
  }

  if (polygonPoints.size() > 0) {
   gc.setForeground( Display.getCurrent().getSystemColor (SWT.COLOR_BLUE)); 
   drawPoints (gc, polygonPoints, false);
  }

  gc.dispose();
 }

 /**
  * we just want to place the start and end poinst in the vector
  * and not crate a circular reference
  */
 public void drawPoints (GC gc, Vector points, boolean closePolygon) {
  // closePolygon also selects the scale: saved polygons are closed and stored in image pixels, so
  // they are multiplied by zoom, while in-progress points are already in canvas pixels and use 1.
  Point current = null;
  Point last = null;

  // Fewer than two points draw nothing, so a single clicked point is not shown.
  if (points.size() < 2) return;

  int zoomValue = 1;

  if (closePolygon) {
   zoomValue = zoom;
  }

  for (int i = 0; i < points.size(); i++) {
   current = (Point) points.elementAt(i);

   if (last != null) {
    gc.drawLine (last.x * zoomValue, last.y * zoomValue, current.x * zoomValue, current.y * zoomValue);
   }
   last = current;
  }


  // Joins the last point back to the first.
  if (closePolygon) {

   current = (Point) points.elementAt(0);
   gc.drawLine (last.x * zoomValue, last.y * zoomValue, current.x * zoomValue, current.y * zoomValue);

  }
 }

 /**
  * Reads the image from the field's input stream, or treats the URL as a file path when there is
  * none; any failure sets image to null, so refresh draws nothing and the size label keeps its old
  * text.
  */
 public void configureImage (String fullURL) {

  try {
      InputStream in = imageField.getImageInputStream(fullURL);
      
      if (in == null) {
          image = new Image(canvas.getDisplay(), fullURL);
      }
      else {
          image = new Image(canvas.getDisplay(), in);
      }
      Rectangle r = image.getBounds();

      String szStr = r.width + "x" + r.height;
      sizeLabel.setText (szStr);

  }
  catch (Exception e) {
   image = null;
  }
 }

 /**
  * Checks to see if there is an existing image map file
  * if so, offer the user the chance to load it
  * this just reuses the idea of opening a plug-in and calling a method
  * on that plug-in like the load data button
  */
 public void checkForExistingImageMap (String fullURL) {

  // Swaps the extension for .ndx and keeps only the file name; with '/' as separator,
  // "img/map.gif" becomes "map.ndx". The file is looked for in the wizard's target path.
  int extIndex = fullURL.lastIndexOf(".");
  String guessedMapName = fullURL.substring (0, extIndex) + ".ndx";

  guessedMapName = guessedMapName.substring (guessedMapName.lastIndexOf(File.separator) + 1);

  String path = ((AbstractDesignerWizard) getWizard()).getPath().toString();

  //to see if the image map file exists 
  if (!Util.doesFileExistInProject(getProjectName(), path + "/" + guessedMapName)) return;

  // Any answer except null or a case-insensitive "NO" loads the map.
  String answer = Util.askYesNo (getShell(), "The file " + guessedMapName + " exists. Do you want to attempt to load an image map from that file?");

  if (answer != null && !answer.equalsIgnoreCase("NO")) {
   // Loading replaces every existing polygon and list row.
   polygons = new Vector();
   polygonsByTag = new Hashtable();

   polygonList.removeAll();

   Hashtable hash = new Hashtable();
   hash.put ("output", "rawdata");
   DataRetrievalRunnable dataRunner = new DataRetrievalRunnable (getProjectName(), path + "/" + guessedMapName, hash, getShell());

   Object rawData[][] = dataRunner.retrieveData();

   for (int i = 0; i < rawData.length; i++) {
    String tag = "";
    Vector aPolygonPoints = new Vector();
    Color c = null;
    try {
     // Each row holds the quoted tag, then the colour, then x,y pairs, as written by makeOutput;
     // the bound uses row 0's width for every row, and j+1 always stays inside it.
     for (int j = 0; j < rawData[0].length - 1; j = j + 2) {

      //found the tag
      if (j == 0) {
       tag = (String) rawData[i][j];
       // Drops the first and last characters, which are the quotes makeOutput puts around the tag.
       tag = tag.substring(1, tag.length() - 1);
       c = NFColor.get((String) rawData[i][j + 1]); 
            
      }
      else if ( rawData[i][j] == null || rawData[i][j+1] == null || rawData[i][j].toString().equals("") || rawData[i][j+1].toString().equals("")) {
       //do nothing
      }

      else {

       // A pair is kept only when both values contain nothing but the digits 0-9, so signs or
       // decimals drop the pair; null or empty values were skipped just before.
       boolean notValid = false;
       String string = rawData[i][j].toString();
       for (int k = 0; k < string.length(); k++) {

        if (string.charAt(k) == '1' || string.charAt(k) == '2' ||
            string.charAt(k) == '3' || string.charAt(k) == '4' ||
            string.charAt(k) == '5' || string.charAt(k) == '6' ||
            string.charAt(k) == '7' || string.charAt(k) == '8' ||
            string.charAt(k) == '9' || string.charAt(k) == '0') {
        }
        else {
         notValid = true;
        }
       }
       if (notValid == false) {
        notValid = false;
        string = rawData[i][j+1].toString();
        for (int k = 0; k < string.length(); k++) {

         if (string.charAt(k) == '1' || string.charAt(k) == '2' ||
             string.charAt(k) == '3' || string.charAt(k) == '4' ||
             string.charAt(k) == '5' || string.charAt(k) == '6' ||
             string.charAt(k) == '7' || string.charAt(k) == '8' ||
             string.charAt(k) == '9' || string.charAt(k) == '0') {
         }
         else {
          notValid = true;
         }
        }

        if (notValid == false) {
         //the point is valid - add the data to the vector
         aPolygonPoints.addElement(new Point (Integer.parseInt ((String)rawData[i][j]), Integer.parseInt ((String)rawData[i][j + 1])));
        }
       }
      }

     }
    } catch (Exception e) {
     // After an error the polygon is still added with whatever was read so far, with an empty tag
     // if the tag itself failed.
     e.printStackTrace();
     Util.displayError ("Can't Load Map", "The file cannot be loaded.", getShell());
            
    }
        
    PolygonObject po = new PolygonObject (tag, c, aPolygonPoints);
    polygons.addElement(po);
    polygonsByTag.put (tag, po);
    polygonList.addItem (tag);
   }
   // reset() runs last and clears the drawing buffer and tag field.
   checkFinish();
   refresh();
   reset();
  }
 }

 /**
  * Builds the polygon data, one line per polygon holding the quoted tag,
  * the color and the point coordinates
  * @return the data string
  */
 public String makeOutput() {
  StringBuffer out = new StringBuffer ("");


  //find he maximum number of points
  int maxPoints = 0;
  for (int i = 0; i < polygons.size(); i++) {
   PolygonObject po = (PolygonObject) polygons.elementAt(i);
   if (po.points.size() > maxPoints) {
    maxPoints = po.points.size();
   }
  }

  //now for each polygon, make the rows
  for (int h = 0; h < polygons.size (); h++) {
   PolygonObject po = (PolygonObject) polygons.elementAt (h);
   String color = "";
   if (po.color != null) {
    color = NFColor.toString(po.color);
   }
   //initial data for this row
   out.append ("\"" + po.tag + "\"," + color);

   for (int i = 0; i < po.points.size(); i++) {
    Point p = (Point) po.points.elementAt(i);
    out.append ("," + p.x + "," + p.y);
   }

   out.append("\n");
  }
  return out.toString();
 }
    
 /**
  * Stores the polygon rows as the default data and marks the data source as the cache plug-in
  * type.
  */
 public void saveDataToModel() {
     String values = makeOutput();
     Properties model = (Properties) ((DataNewWizard) getWizard()).getModel();
     model.put("defaultData", values);
     model.put("class", "chartworks.es.plugin.CachePlugIn");
     model.put("ndsType", "Cache");
 }
 
 /**
  * A saved polygon: its unique tag, an AWT colour that may be null for a loaded row, and its
  * points in image pixels.
  */
 class PolygonObject {
  String tag;
  Color color;
  Vector points;

  public PolygonObject (String tag, Color color, Vector points) {
   this.tag = tag; this.color = color; this.points = points;
  }
 }
}
