/*
 * Stand-in for the SWTCalendar widget (org.vafada.swtcalendar), which no package registry serves.
 * It shows SWT's portable DateTime calendar. Only the members the designer calls are here.
 */
package org.vafada.swtcalendar;

/**
 * Told each time the date of an SWTCalendar changes.
 */
public interface SWTCalendarListener {
    public void dateChanged(SWTCalendarEvent event);
}
