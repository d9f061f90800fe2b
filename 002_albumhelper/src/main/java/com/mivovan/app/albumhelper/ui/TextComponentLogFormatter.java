/*
 * Turns each log record into one text line: a short date and medium time in the default locale,
 * two spaces, the record's raw message and the platform line separator.
 */
package com.mivovan.app.albumhelper.ui;

import com.mivovan.app.LogFormatter;

import java.security.AccessController;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.LogRecord;

import sun.security.action.GetPropertyAction;

/**
 * Formats log records for display in a text component.
 */
public class TextComponentLogFormatter extends LogFormatter {

  /**
   * Read once per formatter instance through a privileged property lookup.
   */
  private String lineSeparator = AccessController.doPrivileged(
      new GetPropertyAction("line.separator"));

  /* (non-Javadoc)
   * @see java.util.logging.Formatter#format(java.util.logging.LogRecord)
   */
  public String format(LogRecord record) {
    StringBuffer lrBuf = new StringBuffer();
    // Append the timestamp:
    DateFormat dFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                        DateFormat.MEDIUM,
                                                        Locale.getDefault());
    lrBuf.append(dFormat.format(new Date(record.getMillis())));
    lrBuf.append("  ");
    // Append the message:
    lrBuf.append(record.getMessage());
    lrBuf.append(this.lineSeparator);
    return lrBuf.toString();
  }
}
