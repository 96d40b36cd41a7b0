/*
 * Stand-in for the SWTCalendar widget (org.vafada.swtcalendar), which no package registry serves.
 * It shows SWT's portable DateTime calendar. Only the members the designer calls are here.
 */
package org.vafada.swtcalendar;

import java.util.Calendar;
import java.util.EventObject;

/**
 * The change of an SWTCalendar's date; it carries the new date.
 */
public class SWTCalendarEvent extends EventObject {
    private Calendar calendar;

    public SWTCalendarEvent(Object source, Calendar calendar) {
        super(source);
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
