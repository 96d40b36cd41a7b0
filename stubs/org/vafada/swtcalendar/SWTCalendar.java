/*
 * Stand-in for the SWTCalendar widget (org.vafada.swtcalendar), which no package registry serves.
 * It shows SWT's portable DateTime calendar. Only the members the designer calls are here.
 */
package org.vafada.swtcalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A month calendar to pick a date from.
 */
public class SWTCalendar extends Composite {
    private DateTime dateTime;
    private List<SWTCalendarListener> listeners = new ArrayList<SWTCalendarListener>();

    public SWTCalendar(Composite parent) {
        this(parent, SWT.NONE);
    }

    public SWTCalendar(Composite parent, int style) {
        super(parent, style);
        setLayout(new FillLayout());
        dateTime = new DateTime(this, SWT.CALENDAR);
        dateTime.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event e) {
                SWTCalendarEvent event = new SWTCalendarEvent(SWTCalendar.this, getCalendar());
                for (SWTCalendarListener l : new ArrayList<SWTCalendarListener>(listeners))
                    l.dateChanged(event);
            }
        });
    }

    /**
     * Returns the date shown, at midnight.
     */
    public Calendar getCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
        return cal;
    }

    public void setCalendar(Calendar cal) {
        dateTime.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    public void addSWTCalendarListener(SWTCalendarListener listener) {
        listeners.add(listener);
    }
}
