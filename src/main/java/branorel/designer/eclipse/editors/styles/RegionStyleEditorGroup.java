/*
 * An SWT composite that edits an NFRegion's background fill. It holds a fill type combo (none,
 * solid, image), a color field, an image field and an optional extend checkbox. setRegion pushes a
 * region into the widgets with the Modify listeners detached, so those programmatic updates do not
 * write back. handleEvent applies user edits to the held region and fires SWT.Modify from this
 * composite when the region reports a change or the extend box was toggled. Static helpers read
 * and write the extend flag in CSS.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.ImageField;
import branorel.pro.common.NFRegion;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class RegionStyleEditorGroup extends Composite implements Listener{

    protected ColorField bgColor;
    protected ImageField imageField;
    
    /**
     * Starts as an empty region. setRegion replaces the reference, so later edits change the
     * caller's object directly.
     */
    private NFRegion region = new NFRegion();
    private String projectPath;
        
    private IconCombo fillTypeCombo;
    private Label imageLabel; 
    private Label bgColorLabel;
    
    private boolean bgColorEnabled = true;
    private boolean imageEnabled = true;

    /**
     * Keeps addListeners and removeListeners paired. An unmatched call only prints a message.
     */
    private boolean listenersAdded = false;
    
    /**
     * Decides only whether the extend label and checkbox are visible, and is read once in
     * makePanel.
     */
    private boolean extendable = false;
    private Label extendLabel;
    private Button extendButton;
    private boolean extend;
    
    /**
     * These three values are indexes into fillTypes and fillImages. getType and handleEvent use
     * them to pick the combo entry and the enabled controls.
     */
    public static final int NONE = 0;
    public static final int SOLID = 1;
    public static final int IMAGE = 2;
    
   
    /**
     * The order must match NONE, SOLID and IMAGE.
     */
    public static final String[] fillTypes = new String[]{
        DesignerResources.getString("LineListStyleEditor.lineStyle.none"), 
        DesignerResources.getString("LineListStyleEditor.fillType.solid"),
        DesignerResources.getString("LineListStyleEditor.fillType.image")
    };
    
    public static final Image[] fillImages = new Image[]{
        DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"), 
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.solid"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.image")
    };
    

    /**
     * Defaults to an enabled color field and image field, with the extend controls hidden.
     */
    public RegionStyleEditorGroup(Composite parent, int style, String projectPath){
        this(parent, style, projectPath, true, true, false);
    }

    public RegionStyleEditorGroup(Composite parent, int style, String projectPath, boolean bgColorEnabled){
        this(parent, style, projectPath, bgColorEnabled, true, false);
    }

    public RegionStyleEditorGroup(Composite parent, int style, String projectPath,  boolean bgColorEnabled, boolean imageEnabled){
        this(parent,  style, projectPath,  bgColorEnabled, imageEnabled, false);
    }

    /**
     * The flags are stored before makePanel runs, because makePanel reads them when it builds the
     * fields and decides visibility.
     */
    public RegionStyleEditorGroup(Composite parent, int style, String projectPath,  boolean bgColorEnabled, boolean imageEnabled, boolean extendable){
        super(parent, style);
        this.projectPath = projectPath;
        this.bgColorEnabled = bgColorEnabled;
        this.imageEnabled = imageEnabled;
        this.extendable = extendable;
        makePanel();
    }

    protected void makePanel(){
        setLayout(new GridLayout());
        
        Group backgroundGroup = new Group(this, SWT.NONE);
        backgroundGroup.setText("Background Fill");
        GridLayout backgroundLayout = new GridLayout();
        backgroundLayout.numColumns = 2;
        backgroundGroup.setLayout(backgroundLayout);

        
        Label fillTypeLabel = new Label(backgroundGroup, SWT.LEFT);
        fillTypeLabel.setText(DesignerResources.getString("LineListStyleEditor.fillType.label"));
        fillTypeCombo = new IconCombo(backgroundGroup, SWT.DROP_DOWN|SWT.READ_ONLY|SWT.BORDER, 300);
        fillTypeCombo.setContent(fillTypes, fillImages, IconCombo.IMAGE_ON_RIGHT);
        // The combo opens on "none" until setRegion picks the region's type.
        fillTypeCombo.setValue(fillTypes[0],fillImages[0]);
        fillTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        bgColorLabel = new Label(backgroundGroup, SWT.RIGHT);
        bgColorLabel.setText(DesignerResources.getString("TextStyleEditor.bgColorLabel"));
        bgColor = new ColorField(backgroundGroup, SWT.NONE, getDisplay(), bgColorEnabled);

        imageLabel = new Label(backgroundGroup, SWT.RIGHT);
        imageLabel.setText(DesignerResources.getString("TextStyleEditor.imageFileSelectorLabel"));
        imageField = new ImageField(backgroundGroup, SWT.NONE, projectPath, imageEnabled);  
        
        extendLabel = new Label(backgroundGroup, SWT.LEFT);
        extendLabel.setText(DesignerResources.getString("TextStyleEditor.extendLabel"));
        extendButton = new Button(backgroundGroup, SWT.CHECK);
        // This Selection listener stays attached for the group's whole life. addListeners and
        // removeListeners manage only the Modify listeners.
        extendButton.addListener(SWT.Selection, this);
        // The controls are hidden, not disposed, so setExtend can still use the checkbox.
        if(!extendable){
            extendLabel.setVisible(false);
            extendButton.setVisible(false);
        }

        addListeners();
    }

 
    protected void addListeners(){
        if (!listenersAdded){
            listenersAdded = true;
            fillTypeCombo.addListener(SWT.Modify,this);
            bgColor.addListener(SWT.Modify,this);
            imageField.addListener(SWT.Modify,this);
            extendButton.addListener(SWT.Modify, this);
        } 
        else{
            System.out.println("duplicate listeners added");
        }
    }
    
    protected void removeListeners(){
        if(listenersAdded){
            listenersAdded = false;
            fillTypeCombo.removeListener(SWT.Modify,this);
            bgColor.removeListener(SWT.Modify,this);
            imageField.removeListener(SWT.Modify,this);
            extendButton.removeListener(SWT.Modify, this);
        } 
        else{
            System.out.println("nonexistent listeners removed");
        }
    }
 
    
    public NFRegion getNFRegion() {
        return region;
    }
    
    
    /**
     * A non-blank image URL wins over a fill color. A region with URL "a.png" and a color is
     * IMAGE, while a URL of "  " falls through to the color check.
     */
    public static int getType(NFRegion region){
        if(region.getImageURL()!=null && region.getImageURL().trim().length()>0) return IMAGE;
        else if(region.getFillColor() != null) return SOLID;
        else return NONE;
    }
        
    
    /**
     * Returns the index of the first menu entry that starts with the given text, or -1. For
     * example, the text of fillTypes[1] returns 1. In handleEvent, any result other than NONE or
     * SOLID, -1 included, takes the image branch.
     */
    public static int getTypeFromMenuString(String type, String[] menu){
        for(int i=0;i<menu.length; i++){
            if(menu[i].startsWith(type)) return i;
        }
        return -1;
    }
    
           
    /**
     * Listeners are detached while the widgets are set, so these updates do not run handleEvent or
     * fire Modify. Because the catch swallows any exception, addListeners still runs afterward.
     */
    public void setRegion(NFRegion newRegion) {
        removeListeners();
        this.region = newRegion;
        int type = getType(newRegion);
        try{
            // The index from getType selects the matching label and icon pair.
            fillTypeCombo.setValue(fillTypes[type],fillImages[type]);
            bgColor.setAWTColor(region.getFillColor());
            imageField.setImageURL(newRegion.getImageURL());
            imageField.setRegionImageScaleType(newRegion.getImageFormat());
            updateEnabledState(type);
        } 
        catch (Exception ex){
            ex.printStackTrace();
        }
        addListeners();
    }

    public void handleEvent(Event e) {
     try{   
        // Resetting the flag first means only changes made during this event can trigger the
        // notification below.
        region.setModified(false);
        
        boolean extendModified = false;
        if(e.widget == fillTypeCombo){
                int type = getTypeFromMenuString(fillTypeCombo.getValue(),fillTypes);
                if(type==NONE) {
                    region.setImage(null);
                    region.setImageURL(null);
                    region.setFillColor(null);
                } 
                else if(type==SOLID){
                    // Switching to solid takes the color already in the field and clears both
                    // image properties, so getType then returns SOLID.
                    region.setFillColor(bgColor.getAWTColor());
                    region.setImage(null);
                    region.setImageURL(null);
                } 
                else {applyImage(region);
                    // The color is cleared after the image is applied, so a region switched to
                    // image carries no leftover fill color.
                    region.setFillColor(null);
                }
                updateEnabledState(type);
        } 
        else if(e.widget == bgColor){
            region.setFillColor(bgColor.getAWTColor());
        } 
        else if(e.widget == imageField){
            applyImage(region);
        } 
        else if(e.widget == extendButton){
            // Extend is not stored in the region, so its change is tracked with a separate flag to
            // still trigger notification.
            extend = extendButton.getSelection();
            extendModified = true;
        } 
          
        if(region.getModified() || extendModified){
            // The re-fired event names this composite as its widget, so outer listeners see the
            // group, not the inner field, as the source.
            Event evt = new Event();
            evt.widget = this;
            notifyListeners(SWT.Modify, evt);
        }
    } 
    catch(RuntimeException ex){
         ex.printStackTrace();
    }
    }
    
    
    /**
     * An image inside the project root is stored by its relative name. Any other file goes through
     * moveToRelativeFileName with the project path, and the name it returns is stored. Both paths
     * set the scale format and mark the region modified. If an exception occurs, it is printed and
     * the region may be left partly updated.
     */
    private void applyImage(NFRegion region){
        Image image = null;
        try{
            if(imageField.isFileUnderRoot(imageField.getFilePath())){
                region.setImageURL(imageField.getRelativeFileName(imageField.getFilePath()));
                region.setImageFormat(imageField.getRegionImageScaleType());
                region.setModified(true);       
            } 
            else{
                // copy the file under the project path first
                region.setImageURL(imageField.moveToRelativeFileName(imageField.getFilePath(), projectPath));
                region.setImageFormat(imageField.getRegionImageScaleType());
                region.setModified(true);       
            }
        } 
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Only the controls for the chosen type are enabled: nothing for none, the color for solid,
     * the image for image.
     */
    private void updateEnabledState(int type){
        if(type==NONE){
            bgColor.setEnabled(false);
            bgColorLabel.setEnabled(false);
            imageLabel.setEnabled(false);
            imageField.setEnabled(false);
        } 
        else if(type==SOLID){
            bgColor.setEnabled(true);
            bgColorLabel.setEnabled(true);
            imageLabel.setEnabled(false);
            imageField.setEnabled(false);
        } 
        else{
            bgColor.setEnabled(false);
            bgColorLabel.setEnabled(false);
            imageLabel.setEnabled(true);
            imageField.setEnabled(true);
        }
    }

    
    
    

    /**
     * @return Returns the extend.
     */
    public boolean isExtend() {
        return extend;
    }
    /**
     * @param extend The extend to set.
     */
    public void setExtend(boolean extend) {
        // The checkbox is set with listeners detached, and the stored flag is updated directly, so
        // no Modify event results.
        removeListeners();
        this.extend = extend;
        extendButton.setSelection(extend);
        addListeners();
    }

    
    /**
     * @return Returns the extendable.
     */
    public boolean isExtendable() {
        return extendable;
    }
    /**
     * @param extendable The extendable to set.
     */
    public void setExtendable(boolean extendable) {
        // Only stores the flag. The visibility chosen in makePanel does not change.
        this.extendable = extendable;
    }
    
    
    public static boolean loadExtendFromCSS(StyleDeclaration declaration){
        String value = StylesUtil.getStyleStringValue(declaration, StylesConstants.EXTEND_VALUE);
        // Only the exact string "on" counts as true. A null value, "off" or "ON" all give false.
        return (value!=null && value.equals("on"));
    }
    
    public static void saveExtendCSS(RegionStyleEditorGroup editor, StyleDeclaration declaration){
        // Writes the editor's current extend flag, including changes made through setExtend.
        StylesModifier.modifyExtend(declaration, editor.isExtend());
    }
    
}
