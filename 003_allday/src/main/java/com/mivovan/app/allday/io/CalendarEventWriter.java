package com.mivovan.app.allday.io;

import java.io.StringWriter;

/**
 * Writes calendar events to an AllDay file
 */
public class CalendarEventWriter extends StringWriter {
}
