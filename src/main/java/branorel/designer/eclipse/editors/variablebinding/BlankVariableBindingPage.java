/*
 * Placeholder variable-binding page that shows only a fixed "Watch this space." label in a
 * two-column grid. It builds no tree, tables or stack, and its initialize, refresh and listener
 * hooks do nothing.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.designer.eclipse.editors.ChartEditorState;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class BlankVariableBindingPage extends AbstractVariableBindingComponent {

	/**
	 * createPartControl runs after the base constructor has stored the state, chart and
	 * properties.
	 */
	public BlankVariableBindingPage(Composite parent, int style, ChartEditorState state, Properties props) {
		super(parent, style, state, props);
		createPartControl();
	}

	@Override
	protected void createPartControl() {
		Composite mainFormC = null;
		Label lab = null;
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		gl.marginWidth=3;
		gl.marginHeight=3;
		this.setLayout(gl);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.grabExcessVerticalSpace=true;
		gd.grabExcessHorizontalSpace=true;
		this.setLayoutData(gd);
		lab = new Label(this, SWT.NONE); lab.setText("Watch this space.");
	}
	
	@Override
	protected void initializeControls() {
		
	}
	
	@Override
	public void refreshControls() {
		
	}
	
	@Override
	protected void addListeners() {
		
	}

}
