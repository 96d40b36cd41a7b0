/*
 * Edits what a pie chart's slice labels show: a read-only combo lists every allowed ordering of
 * label parts, an editable combo sets the delimiter between parts, and a style combo picks the
 * number format. setSliceLabel loads an NFSliceLabel into these widgets with listeners detached,
 * normalising its content and delimiter on the way, then reattaches them. handleEvent writes each
 * user change back into that same label and fires SWT.Modify on the group. Enabling follows the
 * label's style, both on load and when EditorNotifier reports a SLICELABELSENABLED change for this
 * label.
 */
package branorel.designer.eclipse.editors;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.EditorNotifier;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.pie.NFSliceLabel;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class PieLabelContentGroup extends ChartGroup implements Listener,
		PropertyChangeListener, DisposeListener {
	private Combo labelContentCombo, delimiterCombo;

	private StyleCombo numberFormatStyleCombo;

	/**
	 * Every combination shown in labelContentCombo, in build order; findContentIndex maps stored
	 * content to a position in this array, so its order fixes which entry gets selected.
	 */
	private String[] contentOptions;

	/**
	 * Set by setSliceLabel; handleEvent and propertyChange act on whichever label it holds at that
	 * moment.
	 */
	private NFSliceLabel sliceLabel;

	public PieLabelContentGroup(Composite parent, ChartEditorState cm) {
		super(parent, cm);
		// Registered here and removed in widgetDisposed, so the notifier stops calling this group
		// once its widgets are gone.
		EditorNotifier.addListener(this);
	}

	/**
	 * Hooked to the first label in initWidgets; SWT disposes that label along with the group.
	 */
	public void widgetDisposed(DisposeEvent e) {
		EditorNotifier.removeListener(this);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (EditorNotifier.forMe(evt, this.sliceLabel,
				EditorNotifier.SLICELABELSENABLED)) {
			// The new value carries the label style, and -1 means labels are off, the same test
			// setSliceLabel applies to getStyle().
			int style = ((Integer) evt.getNewValue()).intValue();
			boolean enabled = style != -1;
			Util.setCompositeEnabled(group, enabled);
			setEnabling(enabled);
		}
	}

	public void initWidgets() {
		super.initWidgets(DesignerResources
				.getString("PieSymbols.labelContentLabelGroup"));

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

		Label label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("PieSymbols.labelContentLabel"));
		label.addDisposeListener(this);

		labelContentCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
		String options[] = { 
				DesignerResources.getString("PieSymbols.labelContent.Label"), 
				DesignerResources.getString("PieSymbols.labelContent.Data"),
				DesignerResources.getString("PieSymbols.labelContent.IntegerPercent"), 
				DesignerResources.getString("PieSymbols.labelContent.FloatPercent") };
		// options sharing the same first word are treated as alternatives of one another
		contentOptions = new String[options.length*options.length + options.length*3 - 2];
		// With four options the array length is 4*4+4*3-2 = 26, exactly the entries built when two
		// of the options share a first word: 4 singles, 10 ordered pairs, 12 ordered triples and
		// no quadruples. The resource texts must keep that grouping to fill the array.
		int index = 0;
		// Builds every ordered sequence of one to four options whose first words are pairwise
		// distinct, depth first, so each sequence is followed directly by its extensions; for
		// example 'Label' comes first and 'Label,Data' right after it when those two first words
		// differ.
		for(int i=0; i<options.length; ++i)
		{
			contentOptions[index] = options[i];
			String test1 = options[i];
			// Only the text before the first space is compared; an option without a space is
			// compared whole.
			if(test1.indexOf(" ") != -1)
				test1 = test1.substring(0, test1.indexOf(" "));
			++index;
			for(int j=0; j<options.length; ++j)
			{
				String test2 = options[j];
				if(test2.indexOf(" ") != -1)
					test2 = test2.substring(0, test2.indexOf(" "));
				if(!test1.equals(test2))
				{
					contentOptions[index] = options[i] + "," + options[j];	
					++index;
					for(int k=0; k<options.length; ++k)
					{
						String test3 = options[k];
						if(test3.indexOf(" ") != -1)
							test3 = test3.substring(0, test3.indexOf(" "));
						if(!test1.equals(test3) && !test2.equals(test3))
						{
							contentOptions[index] = options[i] + "," + options[j] + "," + options[k];
							++index;
							for(int l=0; l<options.length; ++l)
							{
								String test4 = options[l];
								if(test4.indexOf(" ") != -1)
									test4 = test4.substring(0, test4.indexOf(" "));
								if(!test1.equals(test4) && !test2.equals(test4) && !test3.equals(test4))
								{
									contentOptions[index] = options[i] + "," + options[j] + "," + options[k] + options[l];
									++index;
								}
							}	
						}
					}	
				}
			}
		}

		labelContentCombo.setItems(contentOptions);

		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("PieSymbols.contentDelimLabel"));

		// Not read-only, so the user can type any delimiter besides the four offered.
		delimiterCombo = new Combo(group, SWT.BORDER);
		// 'New Line' is display text only; setSliceLabel and handleEvent translate it to a newline
		// character before storing it on the label.
		delimiterCombo.add("New Line");
		delimiterCombo.add("-");
		delimiterCombo.add(",");
		delimiterCombo.add(":");
		delimiterCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("PieSymbols.numberFormatStyleLabel"));

		// A change here triggers handleEvent, which reapplies style data to the label's NFFormat.
		numberFormatStyleCombo = new StyleCombo(group, SWT.DROP_DOWN
				| SWT.READ_ONLY, StyleCombo.DATAFORMAT, getProjectName(),
				getStylePath(), null, getCurrentFile());
		numberFormatStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * removeListeners must mirror this exact set so setSliceLabel can change widgets without
	 * handleEvent running.
	 */
	protected void addListeners() {
		labelContentCombo.addListener(SWT.Modify, this);
		numberFormatStyleCombo.addListener(SWT.Modify, this);
		delimiterCombo.addListener(SWT.Modify, this);
	}

	protected void removeListeners() {
		labelContentCombo.removeListener(SWT.Modify, this);
		numberFormatStyleCombo.removeListener(SWT.Modify, this);
		delimiterCombo.removeListener(SWT.Modify, this);
	}

	public NFSliceLabel getSliceLabel() {
		return this.sliceLabel;
	}

	/**
	 * Rebuilds the display string for the stored codes and returns its position in contentOptions.
	 * Codes 2, 1 and 4 map to the Label, Data and IntegerPercent texts, and both 0 and 3 map to
	 * FloatPercent; an unknown code adds nothing and makes the next part skip its comma. Null
	 * content or a string matching no entry yields 0, the single Label option. Example: {2,1}
	 * builds the Label text, a comma, then the Data text, and returns that entry's index.
	 */
	private int findContentIndex(int[] content) {
		if (content == null)
			return 0;
		
		String contentStr = "";
		boolean valid = false;
		
		for(int i=0; i<content.length; ++i)
		{
			if (content[i] == 2)
			{
				if(valid)
					contentStr = contentStr.concat(",");
				contentStr = contentStr.concat(DesignerResources.getString("PieSymbols.labelContent.Label"));
				valid = true;
			}
			else if (content[i] == 1)
			{
				if(valid)
					contentStr = contentStr.concat(",");
				contentStr = contentStr.concat(DesignerResources.getString("PieSymbols.labelContent.Data"));
				valid = true;
			}
			else if (content[i] == 0)
			{
				if(valid)
					contentStr = contentStr.concat(",");
				contentStr = contentStr.concat(DesignerResources.getString("PieSymbols.labelContent.FloatPercent"));
				valid = true;
			}
			else if (content[i] == 3)
			{
				if(valid)
					contentStr = contentStr.concat(",");
				contentStr = contentStr.concat(DesignerResources.getString("PieSymbols.labelContent.FloatPercent"));
				valid = true;
			}
			else if (content[i] == 4)
			{
				if(valid)
					contentStr = contentStr.concat(",");
				contentStr = contentStr.concat(DesignerResources.getString("PieSymbols.labelContent.IntegerPercent"));
				valid = true;
			}
			else
				valid = false;
		}
		
		for(int i=0; i<contentOptions.length; ++i)
			if(contentOptions[i].equals(contentStr))
				return i;

		return 0;
	}

	/**
	 * Reverses findContentIndex: splits on commas and maps each text to a code (Label 2, Data 1,
	 * FloatPercent 3, IntegerPercent 4), leaving 0 for an unmatched token. Option texts must
	 * therefore contain no comma. Each call returns a new array sized to the token count.
	 */
	private int[] parseContent(String selected) {
		StringTokenizer st = new StringTokenizer(selected, ",");
		int[] content = new int[st.countTokens()];

		int index = 0;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.equals(DesignerResources.getString("PieSymbols.labelContent.Label"))) {
				content[index] = 2;
			} else if (token.equals(DesignerResources.getString("PieSymbols.labelContent.Data"))) {
				content[index] = 1;
			} else if (token.equals(DesignerResources.getString("PieSymbols.labelContent.FloatPercent"))) {
				content[index] = 3;
			} else if (token.equals(DesignerResources.getString("PieSymbols.labelContent.IntegerPercent"))) {
				content[index] = 4;
			}
			++index;
		}

		return content;
	}

	/**
	 * Attaches a fresh NFFormat when the label has none, so callers can style the result without a
	 * null check.
	 */
	private NFFormat getOrCreateFormat(NFSliceLabel nfLabel) {
		NFFormat ret = nfLabel.getFormat();
		if (ret == null) {
			ret = new NFFormat();
			nfLabel.setFormat(ret);
		}
		return ret;
	}

	public void setSliceLabel(NFSliceLabel sliceLabel) {
		// Detached first so the select, setText and style calls below don't re-enter handleEvent
		// and report a change for data just loaded.
		removeListeners();
		this.sliceLabel = sliceLabel;

		// set label content
		int[] content = this.sliceLabel.getContent();
		int selectedIndx = findContentIndex(content);
		labelContentCombo.select(selectedIndx);
		String selected = labelContentCombo.getItem(labelContentCombo.getSelectionIndex());
		// Writing the parsed selection back normalises the label: code 0 becomes 3, and content
		// matching no entry becomes the first option's content.
		content = parseContent(selected);
		this.sliceLabel.setContent(content); // update the sliceinfo

		// Initializing Number Format Styles
		NFFormat nfFormat = getOrCreateFormat(this.sliceLabel);
		numberFormatStyleCombo.setStyle(new NFBaseClass[] { nfFormat },
					StylesUtil.getStyleSheetFile(nfFormat.getCDL()));
		Util.setStyleData(nfFormat,
				"", true, getStylePath());
		this.sliceLabel.setFormat(nfFormat);

		// Missing, empty, an escaped backslash-n or a real newline all show as 'New Line'; any
		// other text goes into the editable field as it is.
		String delimitter = this.sliceLabel.getContentDelimiter();
		if(delimitter == null || delimitter.length() <= 0)
			delimiterCombo.select(0);
		else if (delimitter.equals("\\n") || delimitter.equals("\n"))
			delimiterCombo.select(0);
		else
			delimiterCombo.setText(delimitter);
		// Read back from the combo and stored, so the two-character escape ends up saved as a real
		// newline.
		delimitter = delimiterCombo.getText();
		if (delimitter.equals("New Line"))
			this.sliceLabel.setContentDelimiter("\n");
		else
			this.sliceLabel.setContentDelimiter(delimitter);

		int style1 = this.sliceLabel.getStyle();
		// Style -1 disables the whole group, matching propertyChange.
		Util.setCompositeEnabled(group, style1 != -1);

		addListeners();
	}

	public void handleEvent(Event event) {
		try {
			boolean changed = false;
			String selected;
			int[] content;

			if (event.widget == labelContentCombo) {
				content = sliceLabel.getContent();

				// update the label content from the selected entry
				selected = labelContentCombo.getItem(labelContentCombo.getSelectionIndex());
				int[] content1 = parseContent(selected);

				// parseContent returns a new array on every call, so this reference check passes
				// each time and the selection is always written and reported.
				if (content != content1) {
					sliceLabel.setContent(content1);
					changed = true;
				}
			} else if (event.widget == numberFormatStyleCombo) {
				// Reapplies style data to the label's format after the user picks another number
				// format style.
				NFFormat nfFormat = getOrCreateFormat(this.sliceLabel);
				Util.setStyleData(nfFormat,
						"", true, getStylePath());
				sliceLabel.setFormat(nfFormat);
				changed = true;
			} else if (event.widget == delimiterCombo) {
				// Typed text is stored unchanged, except the 'New Line' entry, which becomes a
				// newline character.
				String delimitter = delimiterCombo.getText();
				if (delimitter.equals("New Line"))
					this.sliceLabel.setContentDelimiter("\n");
				else
					this.sliceLabel.setContentDelimiter(delimitter);
				changed = true;
			}

			// Outer listeners get a single SWT.Modify from the group, with the group as widget,
			// whichever control changed.
			if (changed) {
				Event evt = new Event();
				evt.widget = this.group;
				group.notifyListeners(SWT.Modify, evt);
			}
		} catch (RuntimeException ex) {
			// Runtime failures are printed and dropped so they don't propagate out of this SWT
			// listener.
			ex.printStackTrace();
		}
	}

	/**
	 * Toggles only the three combos, leaving the labels alone, unlike Util.setCompositeEnabled on
	 * the whole group.
	 */
	public void setEnabling(boolean enable) {
		labelContentCombo.setEnabled(enable);
		numberFormatStyleCombo.setEnabled(enable);
		delimiterCombo.setEnabled(enable);
	}

}
