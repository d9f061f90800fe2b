/*
 * Writes XML markup into a buffered character stream: start tags with their attributes, end tags
 * and indentation. Each attribute value is turned into a string and escaped, so quotes and markup
 * characters in it can't end the value or the tag. Output stays buffered until the caller flushes
 * or closes the writer.
 */
package com.mivovan.lib.xml.io;

import com.mivovan.lib.xml.XmlTag;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import javax.swing.text.AttributeSet;

/**
 * Writes XML tags with escaped attribute values.
 */
public class XmlWriter extends BufferedWriter {

  public XmlWriter(Writer out) {
    super(out);
  }

  /**
   * Writes <code>&lt;name a="v" ...&gt;</code>, or <code>&lt;name a="v" .../&gt;</code> when empty.
   */
  public void writeStartTag(XmlTag tag, boolean empty) throws IOException {
    StringBuffer buf = new StringBuffer("<").append(tag.getName());
    AttributeSet attributes = tag.getAttributes();
    if (attributes != null) {
      for (Enumeration e = attributes.getAttributeNames(); e.hasMoreElements(); ) {
        Object name = e.nextElement();
        buf.append(' ').append(name).append("=\"");
        // For example, Tom & "Jerry" is written as Tom &amp; &quot;Jerry&quot;, and a null value
        // is written as null.
        buf.append(escape(String.valueOf(attributes.getAttribute(name)))).append('"');
      }
    }
    buf.append(empty ? "/>" : ">");
    write(buf.toString());
  }

  public void writeEndTag(XmlTag tag) throws IOException {
    write("</" + tag.getName() + ">");
  }

  /**
   * Writes n blanks.
   */
  public void indent(int n) throws IOException {
    for (int i = 0; i < n; i++) {
      write(' ');
    }
  }

  private static String escape(String s) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      switch (ch) {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        default: buf.append(ch);
      }
    }
    return buf.toString();
  }
}
