/*
 * Turns each log record into one line of text (date and time, source class name, then the raw
 * message) ending with the platform line separator; Application attaches it to its stream handler.
 */
package com.mivovan.app;

import java.security.AccessController;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import sun.security.action.GetPropertyAction;

/**
 *	Formats log records as single lines with date, source class and message.
 *
 */
public class StreamLogFormatter extends Formatter {

	/**
	 *	Format a LogRecord
	 */
	public String format(LogRecord record) {
		
		StringBuffer buf = new StringBuffer();
		
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault());
		buf.append(df.format(new Date(record.getMillis())));
		
		buf.append(" ");
		buf.append(record.getSourceClassName());
		buf.append(": ");
		// getMessage gives the text unformatted, so any parameter placeholders stay as they are.
		buf.append(record.getMessage());
		buf.append(lineSeparator);
	
		return buf.toString();
	}

	private String lineSeparator = AccessController.doPrivileged(new GetPropertyAction("line.separator"));

	private static final String indent = "  ";
}
