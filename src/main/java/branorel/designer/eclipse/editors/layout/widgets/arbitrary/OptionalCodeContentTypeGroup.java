/*
 * A row of check boxes lets the user choose which content types a piece of optional code applies
 * to, kept as a comma-separated list of type strings. The static table maps each type string to
 * its check box label and each label back to its type string. setText parses the list into the
 * types vector and ticks the matching boxes. Clicks on a box update that vector through
 * handleEvent, and getText joins it back into a list. The "all" box ticks and locks the five
 * individual boxes, and every button click ends in notifyOfModify.
 */
package branorel.designer.eclipse.editors.layout.widgets.arbitrary;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * This component is used to allow the user to select which types of 
 * content types the optional code applies to.
 * 
 */
public class OptionalCodeContentTypeGroup 
	extends AbstractUIComponent 
	implements Listener {
	
	/**
	 * Two-way lookup: each type key maps to its label and each label maps back to its key. The
	 * check boxes only carry labels, so this table is what turns a click into a type string. Both
	 * directions share one table, so a label that equals some type key would clash with that key's
	 * entry.
	 */
	protected static Hashtable typesHash = null;
	static {
		typesHash = new Hashtable();
		
		typesHash.put(DesignerResources.getString("OptionalCodeTypeGroup.type.jsp"),DesignerResources.getString("OptionalCodeTypeGroup.jspType.label"));
		typesHash.put(DesignerResources.getString("OptionalCodeTypeGroup.type.jsptag"),DesignerResources.getString("OptionalCodeTypeGroup.jspTagType.label"));
		typesHash.put(DesignerResources.getString("OptionalCodeTypeGroup.type.asp"),DesignerResources.getString("OptionalCodeTypeGroup.aspType.label"));
		typesHash.put(DesignerResources.getString("OptionalCodeTypeGroup.type.aspx"),DesignerResources.getString("OptionalCodeTypeGroup.aspxType.label"));
		typesHash.put(DesignerResources.getString("OptionalCodeTypeGroup.type.fo"),DesignerResources.getString("OptionalCodeTypeGroup.foType.label"));
	
		typesHash.put(DesignerResources.getString("OptionalCodeTypeGroup.jspType.label"),DesignerResources.getString("OptionalCodeTypeGroup.type.jsp"));
		typesHash.put(DesignerResources.getString("OptionalCodeTypeGroup.jspTagType.label"),DesignerResources.getString("OptionalCodeTypeGroup.type.jsptag"));
		typesHash.put(DesignerResources.getString("OptionalCodeTypeGroup.aspType.label"),DesignerResources.getString("OptionalCodeTypeGroup.type.asp"));
		typesHash.put(DesignerResources.getString("OptionalCodeTypeGroup.aspxType.label"),DesignerResources.getString("OptionalCodeTypeGroup.type.aspx"));
		typesHash.put(DesignerResources.getString("OptionalCodeTypeGroup.foType.label"),DesignerResources.getString("OptionalCodeTypeGroup.type.fo"));
	}
	
	/**
	 * Selected type strings, in the order they were added; they are joined by getText.
	 */
	protected Vector types = null;
	protected Button jspType = null;
	protected Button jspTagType = null;
	protected Button aspType = null;
	protected Button aspxType = null;
	protected Button foType = null;
	protected Button allTypes = null;
	
	public OptionalCodeContentTypeGroup(Composite parent, int style) {
		this(parent,style,null);
	}
	
	/**
	 * setText must run before initializeControls, because selectType reads types and types is only
	 * created in setText. Listeners are added last, so the selections made during setup do not
	 * reach handleEvent.
	 */
	public OptionalCodeContentTypeGroup(Composite parent, int style, String text) {
		super(parent,style);
		
		createPartControl();
		setText(text);
		initializeControls();
		addListeners();
	}
	
	protected void createPartControl() {
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		setLayout(layout);
		
		Group g = new Group(this,SWT.NONE);
		g.setText(DesignerResources.getString("OptionalCodeTypeGroup.group.label"));
		RowLayout rl = new RowLayout();
		rl.justify = true;
		rl.type = SWT.HORIZONTAL;
		rl.marginLeft = 5;
		rl.marginTop = 5;
		rl.marginRight = 5;
		rl.marginBottom = 5;
		rl.spacing = 2;
		g.setLayout(rl);
		
		jspType = new Button(g,SWT.CHECK);
		jspType.setText(DesignerResources.getString("OptionalCodeTypeGroup.jspType.label"));
		
		jspTagType = new Button(g,SWT.CHECK);
		jspTagType.setText(DesignerResources.getString("OptionalCodeTypeGroup.jspTagType.label"));
		
		aspType = new Button(g,SWT.CHECK);
		aspType.setText(DesignerResources.getString("OptionalCodeTypeGroup.aspType.label"));
		
		aspxType = new Button(g,SWT.CHECK);
		aspxType.setText(DesignerResources.getString("OptionalCodeTypeGroup.aspxType.label"));
		
		foType = new Button(g,SWT.CHECK);
		foType.setText(DesignerResources.getString("OptionalCodeTypeGroup.foType.label"));
		
		allTypes = new Button(g,SWT.CHECK);
		allTypes.setText(DesignerResources.getString("OptionalCodeTypeGroup.allTypes.label"));
	}

	/**
	 * @see AbstractUIComponent#initializeControls()
	 */
	protected void initializeControls() {
		// Each lookup turns a button label into its type string, and the box is ticked only if
		// that string is in types.
		selectType((String)typesHash.get(DesignerResources.getString("OptionalCodeTypeGroup.jspType.label")),jspType);
		selectType((String)typesHash.get(DesignerResources.getString("OptionalCodeTypeGroup.jspTagType.label")),jspTagType);
		selectType((String)typesHash.get(DesignerResources.getString("OptionalCodeTypeGroup.aspType.label")),aspType);
		selectType((String)typesHash.get(DesignerResources.getString("OptionalCodeTypeGroup.aspxType.label")),aspxType);
		selectType((String)typesHash.get(DesignerResources.getString("OptionalCodeTypeGroup.foType.label")),foType);
		
		// When all five boxes are ticked, the "all" box is shown ticked and the individual boxes
		// are disabled, matching the state handleEvent sets up.
		boolean allSelected = jspType.getSelection() && jspTagType.getSelection() && aspType.getSelection() && aspxType.getSelection() && foType.getSelection();
		allTypes.setSelection(allSelected);
		setAllEnabled(!allSelected);
	}
	
	protected void selectType(String typeString, Button button) {
		button.setSelection(types.contains(typeString));
	}
	
	/**
	 * @see AbstractUIComponent#refreshControls()
	 */
	public void refreshControls() {
		initializeControls();
	}
	
	/**
	 * @see AbstractUIComponent#addListeners()
	 */
	protected void addListeners() {
		jspType.addListener(SWT.Selection, this);
		jspTagType.addListener(SWT.Selection, this);
		aspType.addListener(SWT.Selection, this);
		aspxType.addListener(SWT.Selection, this);
		foType.addListener(SWT.Selection, this);
		allTypes.addListener(SWT.Selection, this);
		addListener(SWT.Dispose, this);
	}
	
	/**
	 * @see Listener#handleEvent(Event)
	 */ 
	public void handleEvent(Event event) {
		Widget component = event.widget;
		if(component instanceof Button) {
			// Ticking "all" ticks every box and adds every type to the vector. Unticking it only
			// re-enables the boxes and leaves both the ticks and types unchanged. setNotify(false)
			// and setNotify(true) bracket these bulk changes.
			if(component==allTypes) {
				setNotify(false);
				
				if(allTypes.getSelection()) {
					jspType.setSelection(true);
					jspTagType.setSelection(true);
					aspType.setSelection(true);
					aspxType.setSelection(true);
					foType.setSelection(true);
					setAllEnabled(false);
					setTypeInVector(jspType);
					setTypeInVector(jspTagType);
					setTypeInVector(aspType);
					setTypeInVector(aspxType);
					setTypeInVector(foType);
				}else {
					setAllEnabled(true);
				}
				
				setNotify(true);
			}else {
				// A single box adds or removes only its own type, based on its new checked state.
				setTypeInVector((Button)component);
			}
			// Runs once for any button click, including "all", after types has been updated.
			notifyOfModify(event);
		}else if(component==this) {
			if(event.type == SWT.Dispose) {
				disposeEvent(event);
			}
		}
	}
	
	protected void setAllEnabled(boolean enabled) {
		jspType.setEnabled(enabled);
		jspTagType.setEnabled(enabled);
		aspType.setEnabled(enabled);
		aspxType.setEnabled(enabled);
		foType.setEnabled(enabled);
	}
	
	/**
	 * Creates the vector lazily, adds a type only if it is absent so there are no duplicates, and
	 * removes one occurrence when the box is unticked.
	 */
	protected void setTypeInVector(Button button) {
		if(types == null) {
			types = new Vector();
		}
		if(button.getSelection()) {
			Object type = typesHash.get(button.getText());
			if(!types.contains(type)) {
				types.add(type);
			}
		}else {
			types.remove(typesHash.get(button.getText()));
		}
	}
	
	/**
	 * Joins the types in insertion order with commas. For example, types [a, b] give "a,b", and
	 * null or empty types give "".
	 */
	public String getText() {
		StringBuffer buf = new StringBuffer();
		if(types != null) {
			for(int i = 0;i < types.size(); i++) {
				if(i > 0) {
					buf.append(",");
				}
				buf.append((String)types.elementAt(i));
			}
		}
		return buf.toString();
	}
	
	/**
	 * A null argument leaves the list empty. Empty tokens are skipped, so "a,,b" gives [a, b].
	 * Spaces are kept, so in "a, b" the token " b" matches no box. Repeated tokens are kept.
	 */
	public void setText(String s) {
		types = new Vector();
		if(s != null) {
			StringTokenizer tok = new StringTokenizer(s,",",false);
			while(tok.hasMoreElements()) {
				types.add(tok.nextElement());
			}
		}
		initializeControls();
	}
}
