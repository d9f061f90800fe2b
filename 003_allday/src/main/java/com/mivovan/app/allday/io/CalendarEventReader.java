package com.mivovan.app.allday.io;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads calendar events from an AllDay file
 */
public class CalendarEventReader extends DefaultHandler {
}
