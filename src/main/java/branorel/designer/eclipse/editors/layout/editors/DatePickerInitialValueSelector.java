/*
 * Lets the user enter an initial date as text, pick one from a calendar dialog, or tick a checkbox
 * to use the current date instead. It starts with the checkbox ticked, so the text field and the
 * calendar button begin disabled. Changes to the text or the checkbox are raised again as Modify
 * events from this composite itself. DatePickerElementEditor compares the event widget with this
 * selector to decide when to revalidate. The pattern used to parse and format dates is strict, and
 * setDateFormat can swap it at any time, reformatting any date already typed.
 */
package branorel.designer.eclipse.editors.layout.editors;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.vafada.swtcalendar.SWTCalendarEvent;
import org.vafada.swtcalendar.SWTCalendarListener;

public class DatePickerInitialValueSelector extends Composite {
    /**
     * This pattern is used until setDateFormat replaces it; the constructor makes it non-lenient,
     * so input such as 13/40/2020 is rejected instead of rolling over into a later date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    private final Text dateText;
    private final Composite parentComposite;
    private final Button useCurrentDateButton;
    private final Button changeDateButton;
    
    public DatePickerInitialValueSelector(Composite parent, int style) {
        super(parent, style);
        
        this.parentComposite = parent;
        dateFormat.setLenient(false);
        
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.numColumns = 4;
        setLayout(layout);

        
        // The composite sets its own GridData, so the parent must use a GridLayout.
        setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
        
        dateText = new Text(this, SWT.BORDER);
        
        GridData dateTextGD = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        dateText.setLayoutData(dateTextGD);
        
        changeDateButton = new Button(this, SWT.PUSH);
        changeDateButton.setText(DesignerResources.getString("DatePickerElementEditor.changeDate"));
        changeDateButton.addListener(SWT.Selection, new CalendarListener());
        
        GridData changeDateButtonGD = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        changeDateButton.setLayoutData(changeDateButtonGD);
        
        
        useCurrentDateButton = new Button(this, SWT.CHECK);
        useCurrentDateButton.setText(DesignerResources.getString("DatePickerElementEditor.useCurrentDate"));
        
        GridData useCurrentDateButtonGD = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        useCurrentDateButton.setLayoutData(useCurrentDateButtonGD);
        
        // Text edits are raised again with this composite as the source, so listeners registered
        // on the selector see them.
        dateText.addListener(SWT.Modify, new Listener(){
            public void handleEvent(Event event) {
                notifyOfModify(event);
            }});
        
        // Only a user click reaches this listener, so setUseCurrentDate applies the same enable
        // rule itself.
        useCurrentDateButton.addListener(SWT.Selection, new Listener(){

            public void handleEvent(Event event) {
                dateText.setEnabled(!useCurrentDateButton.getSelection());
                changeDateButton.setEnabled(!useCurrentDateButton.getSelection());
                notifyOfModify(event);
            }});
        
        useCurrentDateButton.setSelection(true);
        
        dateText.setEnabled(false);
        changeDateButton.setEnabled(false);
    }

    public String getText() {
        return dateText.getText();
    }
    
    public void setText(String text) {
        dateText.setText(text);
    }
    
    public Date getDate() throws ParseException {
        return dateFormat.parse(dateText.getText());
    }
    
    /**
     * Unlike getDate, this requires the whole text to be parsed: "01/02/2020x" fails here, while
     * parse(String) would ignore the trailing "x". Empty text yields null and so also fails.
     */
    public boolean isGood() {
        String text = dateText.getText();
        ParsePosition pos = new ParsePosition(0);
        return dateFormat.parse(text, pos) != null && pos.getIndex() == text.length();
    }

    /**
     * The current text is parsed with the old pattern before the pattern is replaced; if that
     * parse fails or the field is empty, the text is left unchanged. For example, "01/31/2020"
     * under MM/dd/yyyy becomes "2020-01-31" after switching to yyyy-MM-dd.
     */
    public void setDateFormat(String dateFormat) {
        Date date = null;
        
        String currFieldText = dateText.getText();
        if (currFieldText.length() > 0) {
            try {
                date = this.dateFormat.parse(currFieldText);
            }
            catch (ParseException e) {}
        }
        
        this.dateFormat = new SimpleDateFormat(dateFormat);
        this.dateFormat.setLenient(false);
        
        // reformat the current date with the new pattern
        if(date != null) {
            String newText = this.dateFormat.format(date);
            // Setting the text fires Modify, which is raised again to this selector's listeners.
            dateText.setText(newText);
        }
    }

    public boolean isUseCurrentDate() {
        return useCurrentDateButton.getSelection();
    }

    /**
     * A programmatic setSelection sends no Selection event, so the enable state is updated here
     * directly and no Modify is raised.
     */
    public void setUseCurrentDate(boolean useCurrentDate) {
        useCurrentDateButton.setSelection(useCurrentDate);
        dateText.setEnabled(!useCurrentDateButton.getSelection());
        changeDateButton.setEnabled(!useCurrentDateButton.getSelection());
    }
    
    /**
     * A fresh event is built so that its widget is this composite rather than the inner control; e
     * may be null, and then only the widget is set.
     */
    protected void notifyOfModify(Event e) {
        Event newEvent = new Event();
        
        if(e != null) {
            newEvent.time = e.time;
            newEvent.detail = e.detail;
        }
        
        newEvent.widget = this;
        notifyListeners(SWT.Modify, newEvent);
    }
    
    private class CalendarListener implements Listener {
        public void handleEvent(Event event) {
            final SWTCalendarDialog dialog = new SWTCalendarDialog(parentComposite.getDisplay());
            dialog.addDateChangedListener(new SWTCalendarListener() {
                public void dateChanged(SWTCalendarEvent calendarEvent) {
                    dateText.setText(dateFormat.format(calendarEvent.getCalendar().getTime()));
                    dialog.close();
                }
            });
            
            // When text is present, the dialog opens on that date; if the text does not parse, the
            // error is printed and the dialog keeps its own starting date.
            if(dateText.getText() != null && dateText.getText().length() > 0) {
                try {
                    dialog.setDate(dateFormat.parse(dateText.getText()));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            dialog.open();
        }
    }
}
