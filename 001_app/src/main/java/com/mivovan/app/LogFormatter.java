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
		// The class name is inserted as it is; the message, with its parameters filled in, is
		// escaped as XML text.
		buf.append(escape(formatMessage(record)));
		buf.append(lineSeparator);
		buf.append("</logrecord>");
		
		buf.append(lineSeparator);
		
		return buf.toString();
	}
	
	/**
	 * Replaces the characters that XML text can not hold as they are
	 */
	private static String escape(String text) {
		return String.valueOf(text).replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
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
