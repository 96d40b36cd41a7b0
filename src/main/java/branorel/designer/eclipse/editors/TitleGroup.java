package branorel.designer.eclipse.editors;

import java.awt.Color;
import java.util.Properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFTitle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * This class represents the basic properties object for the Title 
 * information for the chart.
 */
public class TitleGroup extends ChartGroup implements Listener {

	/**
	 * Stores the NFTitle so that changes are applied to the object and 
	 * placed in the NFChart
	 */
	private NFTitle currentTitle;
	
	/**
	 * The text box storing the title text
	 */
	private MultiLineText titleTextBox;
	/**
	 * Styles that can be applied to the various title
	 * elements.
	 */
	private StyleCombo styleCombo;
	/**
	 * Allows the user to pick the type of title (header, footer, etc)
	 */
	private IconCombo locationCombo;
	/**
	 * For labeling the locationCombo
	 */
	private String[] locationLabels;
	/**
	 * Images to distinguish the locationCombo selection
	 */
	private Image[] locationImages;
	/**
	 * The listener for the title string.  A delayed listener is used so the 
	 * delay between key strokes is mainly transparent to the user.
	 */
	private DelayedModifyListener delayedTextListener;
	/**
	 * Creates a new Title Properties view
	 * @param sCompObj The parent composite.
	 * @param ces The ChartEditorState object for this chart
	 */
	public TitleGroup(Composite sCompObj, ChartEditorState ces) {
		super(sCompObj, ces);
	}

	/**
	 * @param parent The parent composite
	 * @param projectName The name of the current project
	 */
	public TitleGroup(Composite parent, String projectName) {
		super(parent, projectName);
	}

	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("TitleGroup.titleGroupLabel"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		super.group.setLayout(layout);

		Label locationLabel = new Label(super.group, SWT.RIGHT);
		locationLabel.setText(DesignerResources.getString("TitleGroup.titleLabel"));
		
		// This order must match locationImages. The labels are compared as strings in
		// getSelectedTitleConstant, so the two must stay in step.
		locationLabels = new String[] {
				DesignerResources.getString("TitleGroup.location.top"),
				DesignerResources.getString("TitleGroup.location.bottom"),
				DesignerResources.getString("TitleGroup.location.left"),
				DesignerResources.getString("TitleGroup.location.right") };
		locationImages = new Image[] {
				DesignerResources.getImage("branorel.designer.eclipse.editors.Location.top"),
				DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottom"),
				DesignerResources.getImage("branorel.designer.eclipse.editors.Location.left"),
				DesignerResources.getImage("branorel.designer.eclipse.editors.Location.right") };
		
		locationCombo = new IconCombo(super.group, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		locationCombo.setContent(locationLabels, locationImages, IconCombo.IMAGE_ON_RIGHT);
		// The combo starts on the top location, which is the header.
		locationCombo.setValue(locationLabels[0], locationImages[0]);
		locationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label textLabel = new Label(super.group, SWT.RIGHT);
		textLabel.setText(DesignerResources.getString("TitleGroup.textLabel"));
		
		titleTextBox = new MultiLineText(super.group, SWT.NONE, 40, 3);
		new GridData();
		
		titleTextBox.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Text edits reach handleEvent through this delayed listener rather than directly, so
		// typing does not rewrite the graph on every keystroke.
		delayedTextListener = new DelayedModifyListener(1000);
		delayedTextListener.addListener(this);
		
		Label styleLabel = new Label(super.group, SWT.RIGHT);
		styleLabel.setText(DesignerResources.getString("TitleGroup.styleLabel"));
		styleCombo = new StyleCombo(super.group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TITLETEXTBOX, getProjectName(), getStylePath(), null, getCurrentFile());
		GridData comboData = new GridData();
		comboData.widthHint = 170;
		styleCombo.setLayoutData(comboData);

		// must set the listeners last
		addListeners();
		
	}

    protected void addListeners() {
		locationCombo.addListener(SWT.Modify, this);
		styleCombo.addListener(SWT.Modify, this);

		titleTextBox.addListener(SWT.Modify, delayedTextListener);
    }
    
    protected void removeListeners() {
		locationCombo.removeListener(SWT.Modify, this);
		styleCombo.removeListener(SWT.Modify, this);

		titleTextBox.removeListener(SWT.Modify, delayedTextListener);
    }
	
	public void setValues(NFGraph infoObj) { 
		super.setValues(infoObj);
		
		// load the title class stored in the combo variable
		loadTitle(getSelectedTitle());
	}
	
	/**
	 * Listeners are off while the widgets are loaded, so loading does not save the title. A
	 * RuntimeException here is only printed, and the listeners are re-attached either way.
	 */
	private void loadTitle(NFTitle title) {
		removeListeners();
		try{
			this.currentTitle = title;
			titleTextBox.setEnabled(true);
			titleTextBox.setToolTipText("");
			String titleText = getTitleText(title);
			
			if (ces != null) {
				Properties cdxProperties = ces.getCDXVariables();
				String newTitle = getSelectedTitleCDXVariable();

				// The variable is defined so use it instead.
				if (cdxProperties != null && cdxProperties.getProperty(newTitle) != null) {
					// The title is only rewritten when its text differs from the variable name.
					if (titleText == null || !titleText.equals(newTitle)) {
						setTitleText(title, newTitle);
						titleText = newTitle;
					}
					titleTextBox.setEnabled(false);
					titleTextBox.setToolTipText("This value has been defined as a variable.");
				}
			}

			titleTextBox.setText(titleText);
			
			// The style combo is given both the label and the region, so one style applies to
			// both.
			NFBaseClass objs[] = new NFBaseClass[2];
			objs[0] = title.getLabel();
			objs[1] = title.getRegion();
			styleCombo.setStyle(objs, StylesUtil.getStyleSheetFile(title.getLabel().getCDL()));
			
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
		
		addListeners();
	}
	
	public void handleEvent(Event evt) {
		try {
			boolean saveTitle = false;
			
			// The newly selected title is loaded and then saved back to the same location. This
			// stores any default label or region created by getSelectedTitle.
			if (evt.widget == locationCombo) {
				// Reset the GUI
				saveTitle = true;
				loadTitle(getSelectedTitle());
				
			} else if (evt.widget == titleTextBox) {
				saveTitle = true;
				// The text is written both to the title and to the label's style data.
				currentTitle.setText(titleTextBox.getText());
				Util.setStyleData(currentTitle.getLabel(), titleTextBox.getText(), false, getStylePath());
				
			} else if (evt.widget == styleCombo) {
				saveTitle = true;
				
				// For now, just reset the text
				// This updates the title in a CDL that may be linked to a styles.css
				Util.setStyleData(currentTitle.getLabel(), titleTextBox.getText(), true, getStylePath());
				
			}

			// the combo has the proper title.  Write this out to the file
			if (saveTitle) saveTitle(currentTitle);
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The title's own text takes precedence. The style data is used only when the title has no
	 * text.
	 */
	protected String getTitleText(NFTitle title) {
		String titleText = title.getText();
		if (titleText != null) return titleText;

		return (String) Util.getStyleData(title.getLabel(), getStylePath());
	}

	protected void setTitleText(NFTitle title, String text) {
		// If the label is backed by a style bean, the text goes into the style data. Otherwise it
		// goes onto the title.
		if (Util.getStyleBean(title.getLabel(), false, getStylePath()) != null) {
			Util.setStyleData(title.getLabel(), text, false, getStylePath());
		} else {
			title.setText(text);
		}
	}
	
	/**
	 * Returns the proper style constant for the current title:
	 * 0 right, 1 left, 2 header, 3 footer.
	 *
	 * @return constant for the style specified the locationCombo
	 */
	protected int getSelectedTitleConstant() {
		// This mapping must agree with the switches in getSelectedTitleCDXVariable,
		// getSelectedTitle and saveTitle. An empty or unrecognised value falls back to 2, the
		// header.
		String s = locationCombo.getValue();
		
		if (s.length() == 0) {
			return 2;
			
		} else if (s.equals(DesignerResources.getString("TitleGroup.location.top"))) {
			return 2;
			
		} else if (s.equals(DesignerResources.getString("TitleGroup.location.bottom"))) {
			return 3;
			
		} else if (s.equals(DesignerResources.getString("TitleGroup.location.left"))) {
			return 1;
			
		} else if (s.equals(DesignerResources.getString("TitleGroup.location.right"))) {
			return 0;
			
		} else 
			// Default condition
			return 2;
	}

	/**
	 * Returns the proper CDX variable for the selected title
	 *
	 * @return A string indicating the CDX variable that can be used to 
	 * specify the value for the current title.
	 */
	protected String getSelectedTitleCDXVariable() {
		switch (getSelectedTitleConstant()) {
		case 1:
			return "LEFTTITLETEXT";
		case 0:
			return "RIGHTTITLETEXT";
		case 2:
			return "HEADERTEXT";
		case 3:
			return "FOOTERTEXT";
		}
		// This is never reached, because getSelectedTitleConstant only returns 0 to 3.
		return "HEADERTEXT";
	}
	
	/**
	 * Returns the title of the graph that matches the location selected
	 * in the locationCombo.
	 * 
	 * @return an NFTitle that is defined as the correct object
	 */
	protected NFTitle getSelectedTitle() {
		// Returns null when the graph has no title at the selected location.
		NFGraph graph = getGraph();
		NFTitle title = null;
		
		// Get he title by calling the proper get method
		switch (getSelectedTitleConstant()) {
		case 1:
			title = graph.getLeftTitle();
			break;
		case 0:
			title = graph.getRightTitle();
			break;
		case 2:
			title = graph.getHeader();
			break;
		case 3:
			title = graph.getFooter();
			break;
		}
		
		if (title == null) return null;

		// create and initialize the NFLabel
		NFLabel label = title.getLabel();
		// Load a default value if the Value is not loaded already
		if (label == null) {
			// A missing label is created with the default style class, and its style data is set
			// to the title's text.
			label = new NFLabel();
			title.setLabel(label);
			Util.setStyleClass(title.getLabel(), DesignerResources.getString("StylesUtil.defaultValue"), true, getStylePath());
			Util.setStyleData(title.getLabel(), title.getText(), true, getStylePath());
		}

		// Black is applied only when the label has neither a color nor a style object, so a styled
		// color is not overridden.
		if (label.getColor() == null && !Util.hasStyleObject(label)) 
			label.setColor(Color.black);
	
		// Specify the region to draw the border around as the region for the title
		// If this exists already, the call will not have any effect
		if (title.getRegion() == null) 
			title.setRegion(new NFRegion());
		return title;
	}
	
	/**
	 * Saves the title back to the graph, using the location selected in the
	 * locationCombo to determine which title to replace, and writes the graph.
	 *
	 * @param title The NFTitle object being saved.
	 */
	protected void saveTitle(NFTitle title) {
		// saveTitle replaces whichever title matches the current combo selection. The combo must
		// therefore not change between loading and saving.
		NFGraph graph = getGraph();

		// set the title based on the selected location
		switch (getSelectedTitleConstant()) {
		case 1:
			graph.setLeftTitle(title);
			break;
		case 0:
			graph.setRightTitle(title);
			break;
		case 2:
			graph.setHeader(title);
			break;
		case 3:
			graph.setFooter(title);
			break;
		}
		
		writeGraph();
	}
}
