/*
 * Shows a modal dialog where the user picks a fill colour, an operator and one or two values for a
 * polygon colouring rule, and returns the result as a new NFPolyExpr. The constructor takes the
 * rule to edit, or null to add one, plus the rules already defined. createDialogArea builds the
 * widgets and fills them from that rule, and createButtonsForButtonBar then runs the first
 * validation. Every Modify event from the combo, the value fields or the colour field goes through
 * validate, which enables the value fields for the chosen operator and lets validateInput set the
 * error line and the OK button. On OK, buttonPressed builds the expression that getValue hands
 * back.
 */
package branorel.designer.eclipse.editors;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.pro.charts.diagram.NFPolyExpr;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * The Dialog class for creating/modifying the rules that 
 * are displayed in the Polygon Rules Section of the Chart Wizard.
 */
public class PolygonRuleEditorDialog extends Dialog implements Listener
{
	/**
	 * Operator names offered in the combo; buttonPressed and validateInput map the selected text
	 * back to an operator code through NFPolyExpr.getIntOperator.
	 */
	protected static String[] rulesOptions = NFPolyExpr.expressions;
	
	protected Vector existingRules = null;
	protected String rule = null;
	protected Button okButton = null;
	protected Composite composite = null;
	protected Combo combo = null;
	protected Text firstText = null;
	protected Label secondLabel = null;
	protected Text secondText = null;
	protected Label colorLabel = null;
	protected ColorField color = null;
	protected Label errorMessageLabel;
	/**
	 * Rule being edited, or null when adding. On OK, buttonPressed replaces it with a newly built
	 * rule, and on any other button it sets it to null, so getValue reports the outcome only after
	 * the dialog closes.
	 */
	protected NFPolyExpr exp = null;
	/**
	 * Rules already in the list, used only for the duplicate check in validateInput; as
	 * PolygonRulesListAction passes it when modifying, it also holds the rule being edited.
	 */
	protected Vector existing = null;
	
	public PolygonRuleEditorDialog(Shell shell, NFPolyExpr exp, Vector existing)
	{
		super(shell);
		
		this.exp = exp;
		this.existing = existing;
	}
	
	/**
	 * This overridden method sets the title for the dialog.
	 * 
	 */
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		
		// The title is chosen while the shell is configured during open, before buttonPressed can
		// replace exp, so a null rule gives the add title and any given rule gives the modify
		// title.
		if (exp == null)
		{
			shell.setText(DesignerResources.getString("PolygonRuleEditorDialog.title.add"));
		} else
		{
			shell.setText(DesignerResources.getString("PolygonRuleEditorDialog.title.modify"));
		}
	}
	
	/**
	 * This override method handles the OK and CANCEL buttons.
	 * 
	 */
	protected void buttonPressed(int buttonId)
	{
		// Id 0 is IDialogConstants.OK_ID; any other id, such as Cancel, clears exp so the caller
		// gets null.
		if (buttonId == 0) // OK button
		{
			// A fresh expression is built rather than changing the one passed in, so the entry
			// being modified stays as it was unless the caller replaces it with getValue.
			exp = new NFPolyExpr();
			exp.setFillColor(color.getAWTColor());
			exp.setOperator(NFPolyExpr.getIntOperator(combo.getText()));
			
			// Values are stored as Doubles when they parse, otherwise as the raw text. If the
			// first value parses but the second does not, the catch overwrites value1 with its
			// text too: under BETWEEN, first "5" and second "x" end up as the Strings "5" and "x",
			// not 5.0 and "x".
			try
			{
				Double d = new Double(firstText.getText());
				
				exp.setValue1(d);
				
				// Only BETWEEN keeps a second value; for other operators the text in the second
				// field is ignored.
				if (exp.getOperator() == NFPolyExpr.BETWEEN)
				{
					exp.setValue2(new Double(secondText.getText()));
				}
			} catch (NumberFormatException nfe)
			{
				exp.setValue1(firstText.getText());
				
				if (exp.getOperator() == NFPolyExpr.BETWEEN)
				{
					exp.setValue2(secondText.getText());
				}
			}
		} else
		{
			exp = null;
		}
		
		// The base class then runs okPressed or cancelPressed, which set the return code that
		// open() returns and close the dialog.
		super.buttonPressed(buttonId);
	}
	
	/**
	 * This method will get the expression created.
	 * 
	 * @return - the created expression
	 */
	public NFPolyExpr getValue()
	{
		return exp;
	}
	
	/**
	 * This overridden method ensures the ok button is not enabled at start up.
	 * 
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		
		// Validation runs here and not in createDialogArea because JFace builds the dialog area
		// before the button bar, and validateInput needs okButton in order to enable or disable
		// it.
		validate();
	}
	
	/**
	 * This overridden method builds up the layout of the dialog.
	 * 
	 */
	protected Control createDialogArea(Composite parent)
	{
		final Composite mainComposite = (Composite) super.createDialogArea(parent);
		this.composite = mainComposite;
		
		Label message = new Label(composite, SWT.WRAP);
		message.setText(DesignerResources.getString("PolygonRuleEditorDialog.message"));
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = true;
		message.setLayoutData(data);
		message.setFont(parent.getFont());
		
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = true;
		separator.setLayoutData(data);
				
		Composite c = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Seven columns hold the colour label, colour field, value label, operator combo, first
		// value, second label and second value in a single row.
		layout.numColumns = 7;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 3;
		c.setLayout(layout);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.BEGINNING);
		data.grabExcessHorizontalSpace = true;
		c.setLayoutData(data);
		
		colorLabel = new Label(c, SWT.NONE);
		colorLabel.setText(DesignerResources.getString("PolygonRuleEditorDialog.colorLabel.label"));
		GridData d = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		colorLabel.setLayoutData(d);
		
		color = new ColorField(c ,SWT.NONE, getShell().getDisplay(), true);
		d = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		color.setLayoutData(d);
		
		// In add mode, or when the rule has no fill colour, the ColorField keeps its own initial
		// colour, which validateInput still requires to be non-null.
		if (exp != null && exp.getFillColor() != null)
		{
			color.setAWTColor(exp.getFillColor());
		}
		
		Label label1 = new Label(c, SWT.NONE);
		label1.setText(DesignerResources.getString("PolygonRuleEditorDialog.valueLabel.label"));
		label1.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
		
		combo = new Combo(c, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		combo.setItems(rulesOptions);
		d = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		combo.setLayoutData(d);
		
		if (exp != null)
		{
			combo.setText(NFPolyExpr.getStringOperator(exp.getOperator()));
		} else
		{
			// A new rule starts on the first operator in rulesOptions.
			combo.select(0);
		}
		
		firstText = new Text(c, SWT.BORDER);
		d = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		d.widthHint = 80;
		firstText.setLayoutData(d);
		
		if (exp != null && exp.getValue1() != null)
		{
			// The "#.####" pattern shows at most four decimals and no grouping commas, so the text
			// parses back with new Double. For example, 1234.56789 shows as "1234.5679", whereas
			// the renderer's default pattern would give "1,234.5679", which Double rejects. A
			// blank String value shows as empty.
			firstText.setText(PolygonRulesRenderer.getValue(exp.getValue1(), "#.####"));
		}
		
		secondLabel = new Label(c, SWT.NONE);
		secondLabel.setText(DesignerResources.getString("PolygonRuleEditorDialog.secondLabel.label"));
		d = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		secondLabel.setLayoutData(d);
		
		secondText = new Text(c ,SWT.BORDER);
		d = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		d.widthHint = 80;
		secondText.setLayoutData(d);
		
		if (exp != null && exp.getValue2() != null)
		{
			secondText.setText(PolygonRulesRenderer.getValue(exp.getValue2(), "#.####"));
		}
		
		errorMessageLabel = new Label(c, SWT.NONE);
		d = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning every column puts the error line on its own row beneath the inputs.
		d.horizontalSpan = ((GridLayout)c.getLayout()).numColumns;
		errorMessageLabel.setLayoutData(d);
		errorMessageLabel.setFont(parent.getFont());
		
		// Listeners are attached only after all initial values are set, so the Modify events from
		// setText and select above reach no listener; otherwise validateInput would run before
		// okButton exists.
		addListeners();
		
		return composite;
	}
	
	/**
	 * This method will add all the listeners in the class.
	 *
	 */
	protected void addListeners()
	{
		// All four input widgets share this dialog as their listener; handleEvent tells them apart
		// by e.widget.
		combo.addListener(SWT.Modify, this);
		firstText.addListener(SWT.Modify, this);
		secondText.addListener(SWT.Modify, this);
		color.addListener(SWT.Modify, this);
	}
	
	/**
	 * This method will disable certain components 
	 * depending on the selection in a combo box.
	 *
	 */
	public void handleEvent(Event e)
	{
		// Each of the four registered widgets leads to the same full validate, and events from any
		// other widget are ignored.
		Widget source = e.widget;
		
		if (source == combo)
		{
			validate();
			
			return;
		} else if (source == firstText)
		{
			validate();
			
			return;
		} else if (source == secondText)
		{
			validate();
			
			return;
		} else if (source == color)
		{
			validate();
			
			return;
		}
	}
	
	/**
	 * This method enables the value fields depending on the
	 * selected operator and then validates the input.
	 *
	 */
	protected void validate()
	{
		// The enabled state of secondText set here decides below whether a second value is
		// required, so this chain must run before validateInput. An empty operator disables both
		// value fields.
		if (combo.getText().length() == 0)
		{
			firstText.setEnabled(false);
			secondText.setEnabled(false);
		} else if (combo.getText().equals(DesignerResources.getString("PolygonRuleEditorDialog.rules.between")))
		{
			firstText.setEnabled(true);
			secondLabel.setEnabled(true);
			secondText.setEnabled(true);
		} else
		{
			firstText.setEnabled(true);
			secondLabel.setEnabled(false);
			secondText.setEnabled(false);
		}
		
		// Passing the enabled state ties both second-value checks, empty and numeric, to whether
		// the combo text matches the between resource string.
		validateInput(secondText.getEnabled());
	}
	
	/**
	 * This method will validate the input of the user.
	 * 
	 * @param secondEnabled - a boolean representing if the secondText component is enabled or not.
	 */
	protected void validateInput(boolean secondEnabled)
	{
		// Checks run in a fixed order and each is skipped once errorMessage is set, so only the
		// first problem is shown: operator, first value, second value, colour, then duplicates.
		String errorMessage = null;
		int operator = NFPolyExpr.getIntOperator(combo.getText());
		
		if (combo.getText().length() == 0)
		{
			errorMessage = DesignerResources.getString("PolygonRuleEditorDialog.error.messages.operator");
		}
		
		// The first value is checked only for being non-empty; non-numeric text passes, and
		// buttonPressed stores it as a String.
		if (errorMessage == null && firstText.getText().length() == 0)
		{
			errorMessage = DesignerResources.getString("PolygonRuleEditorDialog.error.messages.firstValue");
		}
		
		if (errorMessage == null && secondEnabled)
		{
			// A non-empty second value must parse as a Double unless the operator code is 8 or 9,
			// for which any text passes.
			if (secondText.getText().length() == 0)
			{
				errorMessage = DesignerResources.getString("PolygonRuleEditorDialog.error.messages.secondValue");
			} else if (operator != 9 && operator != 8)
			{
				try
				{
					Double d = new Double(secondText.getText());
				} catch (NumberFormatException nfe)
				{
					errorMessage = DesignerResources.getString("PolygonRuleEditorDialog.error.messages.invalidSecondValue");
				}
			}
		}
		
		if (errorMessage == null && color.getAWTColor() == null)
		{
			errorMessage = DesignerResources.getString("PolygonRuleEditorDialog.error.messages.color");
		}
		
		// Each existing rule is compared by operator, fill colour, first value and, when the
		// second field is enabled, second value. Any mismatch moves on to the next rule. The alreadyExists
		// message is set only when every comparison for a rule matches.
		if (errorMessage == null && existing != null)
		{
			NFPolyExpr expr = null;
			
			// The loop does not stop at the first match; a later matching rule just sets the same
			// message again. When modifying, the edited rule is itself in existing, so while its
			// fields still show its stored values it matches itself and OK stays disabled until
			// something changes.
			for (int i = 0; i < existing.size(); i++)
			{
				expr = (NFPolyExpr) existing.elementAt(i);
				
				// Operator is different
				if (expr.getOperator() != NFPolyExpr.getIntOperator(combo.getText()))
				{
					continue;
					
				// Color is different
				} else if (!expr.getFillColor().equals(color.getAWTColor()))
				{
					continue;
				} else
				{
					if (expr.getValue1() instanceof Integer)
					{
						try
						{
							Integer f = new Integer(firstText.getText());
							if (f != (Integer) expr.getValue1())
							{
								continue;
							}
							
						} catch (NumberFormatException nfe)
						{
							continue;
						}
					} else if (expr.getValue1() instanceof Double)
					{
						// For a Double rule, the text "2.50" parses to 2.5 and matches a stored
						// 2.5, while text that does not parse counts as a mismatch rather than an
						// error.
						try
						{
							Double d = new Double(firstText.getText());
							if (!d.equals(expr.getValue1()))
							{
								continue;
							}
							
						} catch (NumberFormatException nfe)
						{
							continue;
						}
					} else	// is a String
					{
						// String values, which buttonPressed stores for unparsable text, are
						// compared as exact text, so "abc" and "abc " differ.
						if (!((String) expr.getValue1()).equals(firstText.getText()))
						{
							continue;
						}
					}
					
					// The second value is compared only when the second field is enabled;
					// otherwise operator, colour and first value alone decide.
					if (secondEnabled)
					{
						if (expr.getValue2() instanceof Integer)
						{
							try
							{
								Integer g = new Integer(secondText.getText());
								if (g != (Integer) expr.getValue2())
								{
									continue;
								}

							} catch (NumberFormatException nfe)
							{
								continue;
							}
						} else if (expr.getValue2() instanceof Double)
						{
							try
							{
								Double d = new Double(secondText.getText());
								if (!d.equals(expr.getValue2()))
								{
									continue;
								}
								
							} catch (NumberFormatException nfe)
							{
								continue;
							}
						} else	// is a String
						{
							if (!((String) expr.getValue2()).equals(secondText.getText()))
							{
								continue;
							}
						}
					}
				}
				
				// An expression already exists in the Vector
				errorMessage = DesignerResources.getString("PolygonRuleEditorDialog.error.messages.alreadyExists");
			}
		}
		
		// An empty message shows a blank line in the ok colour; otherwise the error text uses the
		// error colour, and OK is enabled only when every check passed.
		errorMessageLabel.setText(errorMessage == null ? "" : errorMessage);
		errorMessageLabel.setForeground(errorMessage == null ? DesignerResources.getColor("wizard.ok") : DesignerResources.getColor("wizard.error"));
		
		okButton.setEnabled(errorMessage == null);
		// Updating the parent processes pending paints so the new message appears at once.
		errorMessageLabel.getParent().update();
	}
}
