package com.mivovan.app;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.XMLFormatter;

/**
 *	Formats log records as simple XML elements without head and tail.
 *
 */
public class LogFormatter extends XMLFormatter {

	/**
	 *	Format a LogRecord
	 */
	public String format(LogRecord record) {
	
		StringBuffer buf = new StringBuffer();
		
		buf.append("<logrecord time=\"");
		// Raw epoch milliseconds, not a formatted date.
		buf.append(record.getMillis());
		buf.append("\"");
		
		buf.append(" class=\"");
		buf.append(record.getSourceClassName());
		buf.append("\"");
		
		buf.append(" level=\"");
		buf.append(record.getLevel().getName());
		buf.append("\"");
		
		buf.append(">");
		
		buf.append(lineSeparator);
		
		// One level of indent below <logrecord></logrecord> tags
		buf.append(indent);
		// The message and class name are inserted as they are.
		buf.append(record.getMessage());
		buf.append(lineSeparator);
		buf.append("</logrecord>");
		
		buf.append(lineSeparator);
		
		return buf.toString();
	}
	
	/**
	 * An empty head and tail mean appended files hold bare records with no XML header or root
	 * element.
	 */
	public String getHead(Handler h) {
		return "";
	}
	
	public String getTail(Handler h) {
		return "";
	}

	/**
	 * Always CRLF, whatever the platform.
	 */
	private String lineSeparator = "\r\n";

	private static final String indent = "  ";
}
