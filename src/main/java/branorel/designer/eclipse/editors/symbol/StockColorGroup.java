/*
 * Edits the color and the color table of one stock set, through a color field and a read-only
 * style combo. setStockSet loads the widgets with listeners detached, so loading never feeds back
 * into the model. handleEvent writes each edit into the set and re-raises SWT.Modify from the
 * group. The combo is active only when setEnableColorTable(true) was called before setStockSet,
 * because the flag is read only inside setStockSet.
 */
package branorel.designer.eclipse.editors.symbol;

import java.awt.Color;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.stock.NFStockSet;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFColorTable;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class StockColorGroup extends ChartGroup implements Listener, ColorTableSettableGroup {
	
	private ColorField colorField;

	private NFStockSet stockSet;

	private StyleCombo colorTableCombo;
	
	/**
	 * Defaults to false, so the combo stays disabled and cleared unless the flag is enabled before
	 * the set is loaded.
	 */
	private boolean enableColorTable;
	
	public StockColorGroup(Composite parent, ChartEditorState state) {
		super(parent, state);
	}
	
	/**
	 * Initializes all GUI widgets of the Stock color group tree item.
	 */
	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("StockSymbols.stockColorGroupNameLabel"));

		// set the layout of the group
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL));

		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("StockSymbols.colorLabel"));
		Display display = Display.getCurrent();
		colorField = new ColorField(group, SWT.NONE, display);
		
		//Color Table Combo
		Label label = new Label(group, SWT.RIGHT);
		label.setText("Color Table:");
		// The combo lists the color-table styles of the project's style path.
		colorTableCombo = new StyleCombo(group, SWT.READ_ONLY | SWT.DROP_DOWN, 
				StyleCombo.COLORTABLE, this.getProjectName(), this.getStylePath(), null,this.getCurrentFile());
		GridData colorTableComboLayoutData = new GridData();
		colorTableComboLayoutData.widthHint = 170;
		colorTableCombo.setLayoutData(colorTableComboLayoutData);

		addListeners();
	}
	
	protected void addListeners() {
		colorField.addListener(SWT.Modify, this);
		colorTableCombo.addListener(SWT.Modify, this);
	}
	
	protected void removeListeners() {
		colorField.removeListener(SWT.Modify, this);
		colorTableCombo.removeListener(SWT.Modify, this);
	}
	
	public NFStockSet getStockSet(){
		return stockSet;
	}

	//Takes a stockset and shows its values in the widgets
	public void setStockSet(NFStockSet stockSet){
		// Listeners come off first so that the widget updates below are not handled as user edits.
		// A null set returns before addListeners, so the widgets stay detached until a non-null
		// set is given.
		removeListeners();
		this.stockSet = stockSet;
		
		if (stockSet == null){
			return;
		}
				
		// A failure while reading the color is only printed; the color-table controls are still
		// refreshed.
		try {
			Color c = stockSet.getColor();
			
			if (c != null)
				colorField.setAWTColor(c);
		} catch (Exception e){
			e.printStackTrace();
		}
		updateColorTableControls();
		addListeners();
	}
	
	/**
	 * Listens for events in the color field and the color table combo.
	 */
	public void handleEvent(Event e) {
		try {
			boolean changed = false;
			// handleEvent assumes a stock set has been loaded.
			if (e.widget == colorField) {
				changed = true;
				stockSet.setColor(colorField.getAWTColor());
			}
			else if (e.widget == colorTableCombo){
				NFColorTable table = stockSet.getColorTable();
				// A missing table is replaced by a new one, which is attached to the set below in
				// either branch.
				if (table == null) table = new NFColorTable();
				// The "Undefined" entry, or no text, clears the table's data object. Any other
				// text becomes a style bean naming that CSS class and the current style path.
				if (colorTableCombo.getText() == null
						|| colorTableCombo.getText().equals(DesignerResources.getString("Undefined"))) {
					NFProUtil.setDataObject(table, null);
					stockSet.setColorTable(table);
				} else {
					NFStyleBean styleBean = new NFStyleBean();
					styleBean.setCSSClass(colorTableCombo.getText());
					styleBean.setCSSPath(this.getStylePath());
					NFProUtil.setDataObject(table, styleBean);
				}
				stockSet.setColorTable(table);
				// Both the set and the table are flagged as modified.
				stockSet.setModified(true);
				table.setModified(true);
				changed = true;
			}
			
			// now we notify other listeners
			if (changed) {
				// The event is re-raised with the group as its widget, because parents listen on
				// the group rather than on the individual widgets.
				Event event = new Event();
				event.widget = group;
				group.notifyListeners(SWT.Modify, event);
			}
		} catch(RuntimeException re) {
			re.printStackTrace();
		}
	}

	/**
	 * When enabled, this makes sure a table exists and shows its style class, or "Undefined" if
	 * the table has no data object. A data object that is not a style bean leaves the combo text
	 * as it was. When disabled, the combo is greyed out with a tooltip, and its style is cleared
	 * with a one-element array holding null.
	 */
	private void updateColorTableControls() {
		if (enableColorTable){
			NFColorTable colorTable = stockSet.getColorTable();
			if (colorTable == null) {
				colorTable = new NFColorTable();
				stockSet.setColorTable(colorTable);
			}

			colorTableCombo.setEnabled(true);
			colorTableCombo.setToolTipText("");

			Object colorTableDataObject = NFProUtil.getDataObject(colorTable);
			if (colorTableDataObject != null) {
				if (colorTableDataObject instanceof NFStyleBean) {
					NFStyleBean styleBean = (NFStyleBean)colorTableDataObject;
					String cssClassName = styleBean.getCSSClass();
					colorTableCombo.setText(cssClassName);
				}
			}
			else {
				colorTableCombo.setText(DesignerResources.getString("Undefined"));
			}
		}
		else {
			colorTableCombo.setEnabled(false);
			colorTableCombo.setToolTipText("This value has been defined elsewhere.");
			NFBaseClass[] nullArray = {null};
			colorTableCombo.setStyle(nullArray);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.symbol.ColorTableSettableGroup#setEnableColorTable(boolean)
	 */
	public void setEnableColorTable(boolean enable) {
		// This only stores the flag; it takes effect on the next setStockSet.
		enableColorTable = enable;
	}
	
	/*
	 * (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.symbol.ColorTableSettableGroup#getEnableColorTable()
	 */
	public boolean getEnableColorTable(){
		return enableColorTable;
	}
}
