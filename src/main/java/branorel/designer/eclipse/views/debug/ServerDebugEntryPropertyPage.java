/*
 * Property page that shows the selected debug entry's date, id and message as header and value
 * label pairs in a two-column grid. The id row appears only when the id is non-empty, and the page
 * has no Defaults or Apply buttons since nothing on it can be edited.
 */
package branorel.designer.eclipse.views.debug;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PropertyPage;

public class ServerDebugEntryPropertyPage extends PropertyPage {
	
public ServerDebugEntryPropertyPage() {
	super();
	// Has to run before the page's controls are created, which is why it sits in the constructor.
	noDefaultAndApplyButton();	
}

@Override
protected Control createContents(Composite parent) {
	Label header = null;
	Label msg = null;
	
	// The page expects its element to be a ServerDebugEntry; any other element makes this cast
	// throw ClassCastException.
	ServerDebugEntry entry = (ServerDebugEntry)getElement();
		
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		comp.setLayout(layout);
		
		header = new Label(comp, SWT.NONE);
		header.setText(DesignerResources.getString("ServerDebugView.propertyPage.date"));
		header.setFont(DesignerResources.getFont("ServerDebugEntryPropertyPage.header"));
		msg = new Label(comp, SWT.NONE);
		msg.setText(entry.getDate());
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		msg.setLayoutData(gridData);
		
		if (entry.getId() != null && entry.getId().length() > 0) {
			header = new Label(comp, SWT.NONE);
			header.setText(DesignerResources.getString("ServerDebugView.propertyPage.id"));
			header.setFont(DesignerResources.getFont("ServerDebugEntryPropertyPage.header"));
			msg = new Label(comp, SWT.NONE);
			msg.setText(entry.getId());
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			msg.setLayoutData(gridData);
		}
		header = new Label(comp, SWT.NONE);
		header.setText(DesignerResources.getString("ServerDebugView.propertyPage.message"));
		header.setFont(DesignerResources.getFont("ServerDebugEntryPropertyPage.header"));
		// The message label wraps, and the 300-DLU width hint makes long messages wrap instead of
		// widening the page.
		msg = new Label(comp, SWT.WRAP);
		msg.setText(entry.getMessage());
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = convertHorizontalDLUsToPixels(300);
		msg.setLayoutData(gridData);

	return comp;
}

}
