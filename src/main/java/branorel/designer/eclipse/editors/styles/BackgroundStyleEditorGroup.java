/*
 * Builds and runs a panel for editing a background fill: a fill-type drop-down, background and
 * foreground colour fields, and an image file field. setBackground loads an NFRegion and
 * NFFillPattern into the controls. handleEvent writes each user edit back into those same two
 * objects and then raises a Modify event on the panel. Both methods switch controls on or off with
 * updateEnabledState, and both record the chosen type in a static currentType that every instance
 * shares. The region and pattern are stored by reference, so edits reach whatever objects the
 * caller passed to setBackground.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.ImageField;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFRegion;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class BackgroundStyleEditorGroup extends Composite implements Listener { 

  // Fill
   private IconCombo      fillTypeCombo;
   private Label         imageLabel; 
   private Label bgColorLabel;
   private Label fgColorLabel;
   private String        projectPath;

   protected ColorField        bgColor;
   protected ColorField        fgColor;
   protected ImageField       imageField;
    
   /**
    * Starts as empty defaults and is replaced by setBackground; handleEvent changes this object in
    * place, and getNFRegion returns it.
    */
   private NFRegion        region = new NFRegion();
   private NFFillPattern  fillPattern = new NFFillPattern();

    public static final int      SOLID = -1;
    /**
     * Static, so each instance's setBackground or fill-type change overwrites the value seen by
     * every other instance.
     */
    public static int currentType = -1;
    /**
     * Kept in step with fillImages: both hold 16 entries, and each index names the same fill type
     * in both arrays; setBackground picks entries by index (0 none, 1 solid, 15 image).
     */
    public static final String[] fillTypes = new String[] {
       DesignerResources.getString("LineListStyleEditor.lineStyle.none"),
       "Solid",
       DesignerResources.getString("LineListStyleEditor.fillType.forwardSlash"),
       DesignerResources.getString("LineListStyleEditor.fillType.backwardSlash"),
       DesignerResources.getString("LineListStyleEditor.fillType.diagonalGrid"),
       DesignerResources.getString("LineListStyleEditor.fillType.horizontalLines"),
       DesignerResources.getString("LineListStyleEditor.fillType.verticalLines"),
       DesignerResources.getString("LineListStyleEditor.fillType.grid"),
       DesignerResources.getString("LineListStyleEditor.fillType.gradientVertical"),
       DesignerResources.getString("LineListStyleEditor.fillType.gradientHorizontal"),
       DesignerResources.getString("LineListStyleEditor.fillType.gradientFDiag"),
       DesignerResources.getString("LineListStyleEditor.fillType.gradientBDiag"),
       DesignerResources.getString("LineListStyleEditor.fillType.gradientRadial"),
       DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterHorizontal"),
       DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterVertical"),
       DesignerResources.getString("LineListStyleEditor.fillType.image")
    };

    public static final Image[] fillImages = new Image[] {
        DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.solid"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.forwardSlash"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.backwardSlash"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.diagonalGrid"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.horizontalLines"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.verticalLines"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.grid"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientVertical"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientHorizontal"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientFDiag"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientBDiag"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientRadial"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientCenterHorizontal"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientCenterVertical"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.image")
     };



    public BackgroundStyleEditorGroup(Composite parent, int style, String projectPath) {
       super(parent,style);
       // Assigned before makePanel runs, because makePanel passes it to the ImageField it creates.
       this.projectPath = projectPath;

       makePanel();
    }
    protected void makePanel() {
       // Lays out a two-column grid inside the group, so each label sits to the left of the
       // control it names.
       setLayout(new GridLayout());

       Group fillGroup = new Group(this, SWT.NONE);
       fillGroup.setText("Background Fill");
       GridLayout gl = new GridLayout();
       gl.numColumns = 2;
       fillGroup.setLayout(gl);

       new Label(fillGroup, SWT.LEFT).setText("Fill Type");   		
       fillTypeCombo = new IconCombo(fillGroup, SWT.SINGLE | SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER, 300);
       fillTypeCombo.setContent(fillTypes, fillImages, IconCombo.IMAGE_ON_RIGHT);
       // The drop-down starts on the "none" entry until setBackground picks a value.
       fillTypeCombo.setValue(fillTypes[0], fillImages[0]);
       fillTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

       bgColorLabel = new Label(fillGroup, SWT.RIGHT);
       bgColorLabel.setText(DesignerResources.getString("TextStyleEditor.bgColorLabel"));
       bgColor = new ColorField  (fillGroup, SWT.NONE, getDisplay());
       
       fgColorLabel = new Label(fillGroup, SWT.RIGHT);
       fgColorLabel.setText(DesignerResources.getString("LineListStyleEditor.colorLabel2"));
       fgColor = new ColorField (fillGroup, SWT.NONE, getDisplay());
       
       imageLabel = new Label(fillGroup, SWT.RIGHT);
       imageLabel.setText(DesignerResources.getString("TextStyleEditor.imageFileSelectorLabel"));
       imageField = new ImageField (fillGroup, SWT.NONE, projectPath, true);

       addListeners();
    }
    protected void addListeners() {
       fillTypeCombo.addListener(SWT.Modify, this);
       bgColor.addListener(SWT.Modify, this);
       fgColor.addListener(SWT.Modify, this);
       imageField.addListener(SWT.Modify, this);
    }
    protected void removeListeners() {
       fillTypeCombo.removeListener(SWT.Modify, this);
       bgColor.removeListener(SWT.Modify, this);
       fgColor.removeListener(SWT.Modify, this);
       imageField.removeListener(SWT.Modify, this);
    }

    public NFRegion getNFRegion() {
       return region;
    }
    public NFFillPattern getFillPattern() {
       return fillPattern;
    }
    public void setBackground(NFRegion region, NFFillPattern fillPattern) {
       // While the controls are filled from the model, handleEvent is detached so that Modify
       // events raised by these setters are not taken as user edits; addListeners at the end
       // reattaches it.
       removeListeners();
       this.region = region;
       this.fillPattern = fillPattern;

       int type = fillPattern.getType();
       int patternType = type;

       // First copy the fillPattern's imageURL if region's imageURL is null
       if (patternType == NFFillPattern.IMAGE) {
          patternType = NFFillPattern.NONE;
          if (region.getImageURL()==null) 
             region.setImageURL(fillPattern.getImageURL());
       }

       try {
          // No fill pattern
          //
          if (patternType == NFFillPattern.NONE) {
             // Use the region's fill color
             Color bgColor2 = region.getFillColor();
             
             if (bgColor2 != null) {
                type = SOLID;
                // The index always comes to 1, the "Solid" entry: with type -1 it is -1 + 1 + 1 =
                // 2 - 1 = 1.
                fillTypeCombo.setValue(fillTypes[type+(-1*type)+1],fillImages[type+(-1*type)+1]);
                this.bgColor.setAWTColor(bgColor2);
                this.fgColor.setAWTColor(Color.black);
             } else {
                this.bgColor.setAWTColor(Color.white);
                this.fgColor.setAWTColor(Color.black);
                fillTypeCombo.setValue(fillTypes[0],fillImages[0]);
             }

             // Use the region's image URL
             String imageURL = region.getImageURL();
             
             // A non-blank region image overrides the colour choice above. The drop-down moves to
             // entry 15, and type is set to 15 for the enabled state and currentType.
             if (imageURL != null && imageURL.trim().length() > 0 ) {
                fillTypeCombo.setValue(fillTypes[15],fillImages[15]);
                type = 15;
                imageField.setImageURL(NFProUtil.removeQuotes(imageURL));
                imageField.setRegionImageScaleType(region.getImageFormat());
             }
          } else {
             // Entries sit one place above the pattern's type code, so type code 3 selects
             // fillTypes[4].
             fillTypeCombo.setValue(fillTypes[patternType+1],fillImages[patternType+1]);
             Color bg = fillPattern.getBackground();
             Color fg = fillPattern.getForeground();
             this.bgColor.setAWTColor(bg);
             this.fgColor.setAWTColor(fg);
          }

          // Any exception while filling the controls is printed and skipped, but listeners are
          // still reattached below.
          this.updateEnabledState(type);
          currentType = type;
       }
       catch(Exception e) {
          e.printStackTrace();
       }
       addListeners();
    }

    public int getBackgroundType() {
       String type = fillTypeCombo.getValue();
       // The drop-down text is compared with "solid" ignoring case. Any other entry text is turned
       // into a pattern code by PatternStyleUtil.
       if( type.equalsIgnoreCase("solid") ) return SOLID;
       else return PatternStyleUtil.getFillPatternStyle(type);
    }
    public int getCurrentType() {
        return currentType;
    }
    public void handleEvent(Event e) {
       //
       // Notify the listeners if the fill was modified
       //
       try {
          // Both modified flags are cleared first, so the check at the end sees only changes made
          // while handling this event.
          fillPattern.setModified(false);
          region.setModified(false);

          if( e.widget == fillTypeCombo ) {
             int pstyle = this.getBackgroundType();
             // Solid is stored as a pattern of type NONE whose background comes from the colour
             // field. Any image is removed from both the region and the pattern.
             if( pstyle == SOLID ) {
                fillPattern.setType(NFFillPattern.NONE);
                fillPattern.setBackground(this.bgColor.getAWTColor());
                // Clear the region's imageURL when not using an image
                region.setImageURL(null);
                fillPattern.setImageURL(null);
             }
             else
                fillPattern.setType(pstyle);
            
             if( pstyle == NFFillPattern.NONE ) {
                region.setImageURL(null);
                region.setFillColor(null);
                fillPattern.setBackground(null);
             }
             else {
                // Update the region as well
                region.setFillColor(fillPattern.getBackground());
                // The region copies the pattern's fill colour and image URL, so the two objects
                // keep the same fill.
                region.setImageURL(fillPattern.getImageURL());
             }
             currentType = pstyle;
             this.updateEnabledState(pstyle);
          }
          else if( e.widget == bgColor ){
             // A background colour change goes to both the pattern and the region. A foreground
             // change in the next branch goes only to the pattern.
             fillPattern.setBackground(this.bgColor.getAWTColor());
             // Update the region as well
             region.setFillColor(bgColor.getAWTColor());
          }
          else if( e.widget == fgColor ) {
             fillPattern.setForeground(this.fgColor.getAWTColor());
          }
          else if( e.widget == imageField ) {
             String root2fill = imageField.getFilePath();

             //Make sure it is under the root path
             if (imageField.isFileUnderRoot(root2fill)) {
                try {
                   // A file under the project root is stored by its relative name with quotes
                   // trimmed, and the same string goes to both the region and the pattern. If this
                   // throws, the error is printed and the old URL stays.
                   String in = imageField.getRelativeFileName(imageField.getFilePath());
                   in = NFProUtil.trimQuotes(in);
                   region.setImageURL(in);
                   region.setImageFormat(imageField.getRegionImageScaleType());
                   fillPattern.setImageURL(in);
                } catch(Exception ex) {ex.printStackTrace();}
             } else {
                //File is NOT under the root path
                try {
                   // A file outside the root is passed with projectPath to moveToRelativeFileName,
                   // and the name it returns is stored the same way as in the branch above.
                   String in = imageField.moveToRelativeFileName(imageField.getFilePath(), projectPath);		
                   in = NFProUtil.trimQuotes(in);
                   region.setImageURL(in);
                   region.setImageFormat(imageField.getRegionImageScaleType());
                   fillPattern.setImageURL(in);
                } catch(Exception ex) {ex.printStackTrace();}
             }
          }
   
          // Listeners get a Modify event whose widget is this panel, and only when this event
          // changed the region or the pattern.
          if( fillPattern.getModified() || region.getModified())
           {
              Event fillModified = new Event();
              fillModified.widget = this;
              notifyListeners(SWT.Modify, fillModified);

           }
       }  catch(RuntimeException ex) {
          ex.printStackTrace();
       }
    }

    /**
     * Enables the controls that apply to the given fill type.
     */
    private void updateEnabledState(int t) {
       // NONE turns off every colour and image control. SOLID turns on only the background colour.
       // The image type turns on only the image field. Any other pattern turns on both colours and
       // turns off the image field.
       if (t==NFFillPattern.NONE) {
          this.fgColor.setEnabled(false);
          this.fgColorLabel.setEnabled(false);
          this.bgColor.setEnabled(false);
          this.bgColorLabel.setEnabled(false);
	  this.imageLabel.setEnabled(false);
          this.imageField.setEnabled(false);
       }
       else if (t==SOLID) {
         this.fgColor.setEnabled(false);
          this.fgColorLabel.setEnabled(false);
          this.bgColor.setEnabled(true);
          this.bgColorLabel.setEnabled(true);
	  this.imageLabel.setEnabled(false);
          this.imageField.setEnabled(false);
       }
       else {
          boolean enabled = !(t==NFFillPattern.IMAGE);
          this.fgColor.setEnabled(enabled);
          this.fgColorLabel.setEnabled(enabled);
          this.bgColor.setEnabled(enabled);
          this.bgColorLabel.setEnabled(enabled);
	  this.imageLabel.setEnabled(!enabled);
          this.imageField.setEnabled(!enabled);
       }
    }
}
