/*
 * Edits one fill pattern through a grouped panel with a type combo, two colour fields and an image
 * field. setFillPattern copies a pattern into the widgets while the Modify listeners are detached,
 * then attaches them again. After that, each widget change reaches handleEvent, which writes it
 * into the held pattern and, when the pattern reports itself modified, fires SWT.Modify from this
 * composite. The chosen type also decides which widgets are enabled. The constructor attaches no
 * listeners, so edits are tracked only after addListeners or setFillPattern has run.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.ImageField;
import branorel.pro.common.NFFillPattern;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class PatternStyleEditorGroup extends Composite implements Listener
{
	//
	//UI pieces
	//

	protected ColorField bgColor;
	protected ColorField fgColor;
	/**
	 * The pattern the widgets edit. setFillPattern keeps the object it is given rather than a
	 * copy, so handleEvent changes the caller's own pattern.
	 */
	private NFFillPattern fillPattern;
	protected IconCombo fillTypeCombo;
	protected Label fillTypeLabel;
	protected Label bgColorLabel;
	protected Label fgColorLabel;
	protected Label imageLabel;
	protected ImageField imageField;
	protected String projectPath;

	// Flags
	private boolean listenersAdded = false;

	/**
	 * Creates the group with a default fill pattern and builds the panel.
	**/
	public PatternStyleEditorGroup(Composite parent, int style,
								   String projectPath)
	{
		super(parent,style);
		this.fillPattern = new NFFillPattern();
		this.fillPattern.setBackground(
			Util.getAWTColor(DesignerResources.getColor(
				"PatternStyleEditorGroup.fillpattern.background.default"),255));
		this.fillPattern.setForeground(
			Util.getAWTColor(DesignerResources.getColor(
				"PatternStyleEditorGroup.fillpattern.foreground.default"),255));
		// Stored before makePanel because the image field is built with the project path.
		this.projectPath = projectPath;
		makePanel();
	}

	/**
	 * Creates, instantiates and lays out the panel
	**/
	protected void makePanel()
	{
		this.setLayout(new GridLayout());
		Group groupPatterns = new Group(this,SWT.NONE);
		groupPatterns.setText(
			DesignerResources.getString("LineListStyleEditor.fillNameLabel"));
		// Two columns, so each label and the widget created after it share one row.
		groupPatterns.setLayout(new GridLayout(2,false));
		fillTypeLabel = new Label(groupPatterns, SWT.LEFT);
		fillTypeLabel.setText(
			DesignerResources.getString("LineListStyleEditor.typeLabel"));
		fillTypeCombo = new IconCombo(groupPatterns, SWT.READ_ONLY |
									  SWT.DROP_DOWN | SWT.BORDER, 200);

		fillTypeCombo.setContent(PatternStyleUtil.fillTypes,
								 PatternStyleUtil.fillImages,
								 IconCombo.IMAGE_ON_RIGHT);

		bgColorLabel = new Label(groupPatterns,SWT.RIGHT);
		bgColorLabel.setText(
			DesignerResources.getString("LineListStyleEditor.colorLabel"));
		bgColor = new ColorField(groupPatterns,SWT.NONE,
									getDisplay());
		fgColorLabel = new Label(groupPatterns,SWT.RIGHT);
		fgColorLabel.setText(
			DesignerResources.getString("LineListStyleEditor.colorLabel2"));
		fgColor = new ColorField(groupPatterns,SWT.NONE,
									   getDisplay());

		imageLabel = new Label(groupPatterns,SWT.RIGHT);
		imageLabel.setText(
			DesignerResources.getString("TextStyleEditor.imageFileSelectorLabel"));
		imageField = new ImageField(groupPatterns,SWT.NONE,projectPath);

	}

	/*
	 * Adds Listeners to the children
	 */

	protected void addListeners()
	{
		// The flag makes repeated calls do nothing. So when the dialog calls this after
		// setFillPattern has already attached the listeners, this handler is not registered twice.
		if (!listenersAdded)
		{
			listenersAdded = true;
			imageField.addListener(SWT.Modify,this);
			fgColor.addListener(SWT.Modify,this);
			bgColor.addListener(SWT.Modify,this);
			fillTypeCombo.addListener(SWT.Modify,this);
		}
	}
	/*
	 *Removes Listeners from the children
	 */
	protected void removeListeners()
	{
		if (listenersAdded)
		{
			listenersAdded = false;
			imageField.removeListener(SWT.Modify,this);
			fgColor.removeListener(SWT.Modify,this);
			bgColor.removeListener(SWT.Modify,this);
			fillTypeCombo.removeListener(SWT.Modify,this);
		}
	}
	/**
	 * Returns the fill pattern.
	**/
	public NFFillPattern getFillPattern()
	{
		return fillPattern;
	}

	/**
	 *	Convenience method. Sets the fill pattern.
	 */
	public void setFillPattern(NFFillPattern fill)
	{
		this.fillPattern = fill;

		// disable firing of events when we set the UI.
		removeListeners();
		// The widget setters below would fire Modify. With the listeners detached, loading a
		// pattern neither writes back into it nor notifies this group's listeners.
		try
		{
			Color bgColor = fill.getBackground();
			Color fgColor = fill.getForeground();
			int type = fill.getType();

			this.bgColor.setAWTColor(bgColor);
			this.fgColor.setAWTColor(fgColor);
			// Enabled state is set from the loaded type here because, with listeners off, changing
			// the combo will not call updateEnabledState.
			updateEnabledState(type);

			fillTypeCombo.setValue(
				PatternStyleUtil.getFillPatternStyle(type),
			  	PatternStyleUtil.getPatternTypeImage(type));

			String url = fill.getImageURL();
			// A null image URL leaves the image field showing whatever it held before.
			if (url!=null)
			{
				imageField.setImageURL(url);
			}
		}
		catch (Exception se)
		{
			// fall back to do nothing.
			se.printStackTrace();
		}

		// This runs after the catch, so listeners come back even when loading failed part-way and
		// some widgets kept their old values.
		addListeners();
	}

	public void handleEvent(Event e)
	{
		try
		{
			// Cleared first so that getModified below reflects only the change made for this
			// event.
			fillPattern.setModified(false);
			if (e.widget == fillTypeCombo)
			{
				// The combo text is mapped back to a type number, which also switches which
				// widgets are enabled.
				int type  = PatternStyleUtil.getFillPatternStyle(fillTypeCombo.getValue());
				this.fillPattern.setType(type);
				updateEnabledState(type);
			}
			else if (e.widget == bgColor)
			{
				fillPattern.setBackground(bgColor.getAWTColor());
			}
			else if (e.widget == fgColor)
			{
				fillPattern.setForeground(fgColor.getAWTColor());
			}
			else if (e.widget == imageField)
			{
				// A file under the root is stored by its relative name. Any other file is passed
				// to moveToRelativeFileName with the project path, and the name it returns is
				// stored. Quotes are trimmed in both cases, and a failure leaves the stored URL
				// unchanged.
				if (imageField.isFileUnderRoot(imageField.getFilePath()))
				{
					try
					{
						fillPattern.setImageURL(NFProUtil.trimQuotes(imageField.getRelativeFileName(imageField.getFilePath())));
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				else
				{
					try
					{
						fillPattern.setImageURL(NFProUtil.trimQuotes(imageField.moveToRelativeFileName(imageField.getFilePath(),this.projectPath)));
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}

			}
			// If nothing marked the pattern modified, the listeners of this group are not
			// notified.
			if (fillPattern.getModified())
			{
				Event event = new Event();
				event.widget = this;
				this.notifyListeners(SWT.Modify,event);
			}
		}
		catch (RuntimeException ex )
		{
			ex.printStackTrace();
		}
	}

	// Type 15 is the image pattern, type 0 means no pattern.
	private void updateEnabledState(int type)
	{
		imageField.setEnabled( type == NFFillPattern.IMAGE   );
		imageLabel.setEnabled( type == NFFillPattern.IMAGE  );

		// Image and none both disable the colour pair and its labels, and every other type enables
		// them. The image controls were already disabled above for any type but image.
		if ( type == NFFillPattern.IMAGE || type == NFFillPattern.NONE)
		{
			fgColor.setEnabled( false );
			bgColor.setEnabled( false );
			fgColorLabel.setEnabled(false);
			bgColorLabel.setEnabled(false);
		}
		else
		{
			fgColor.setEnabled( true );
			bgColor.setEnabled( true );
			fgColorLabel.setEnabled(true);
			bgColorLabel.setEnabled(true);
		}

	}
}
