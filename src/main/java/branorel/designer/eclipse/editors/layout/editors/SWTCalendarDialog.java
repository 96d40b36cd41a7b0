/*
 * Shows an SWTCalendar in its own modal shell and, from open(), runs an event loop that blocks
 * until that shell is disposed. Date reads, writes and change listeners pass straight through to
 * the embedded calendar widget.
 */
package branorel.designer.eclipse.editors.layout.editors;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.vafada.swtcalendar.SWTCalendar;
import org.vafada.swtcalendar.SWTCalendarListener;

public class SWTCalendarDialog {

    private Shell shell;
    private SWTCalendar calendar;
    private Display display;

    public SWTCalendarDialog(Display display) {
        this.display = display;
        shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE | SWT.TITLE);
        shell.setLayout(new RowLayout());
        calendar = new SWTCalendar(shell);
    }
    
    public void open() {
        if (shell!= null) {
          shell.pack();
          shell.open();
          
          // The loop keeps dispatching events until the shell is disposed, so open() returns only
          // after close() or the window's close box.
          while (!shell.isDisposed()) {
              if (!display.readAndDispatch()) {
                  display.sleep();
              }
          }
        }
    }
    
    public void close() {
        // The isVisible check means close() leaves a shell that is not showing undisposed.
        if (!shell.isDisposed() && shell.isVisible()) {
            shell.dispose();
        }
    }
    
    public Calendar getCalendar() {
        return calendar.getCalendar();
    }
    
    public void setDate(Date d) {
        // The Date is placed in a Calendar built for the default time zone and locale before it is
        // handed to the widget.
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        calendar.setCalendar(cal);
    }
    
    public void addDateChangedListener(SWTCalendarListener listener) {
        calendar.addSWTCalendarListener(listener);
    }

}
