/*
 * Parses XML line by line, keeping buf, inMarkup and quote across calls so that text or a tag can
 * span lines. Outside markup, characters collect as text until a '<' passes the trimmed, unescaped
 * text to the callback. Inside markup, '>' closes the tag unless it falls in a quoted value or
 * doesn't yet end a comment or processing instruction. Closed markup is split into a name and
 * attributes and reported as start and end events. An error clears all state.
 */
package com.mivovan.lib.xml.parser;

import javax.swing.text.SimpleAttributeSet;

/**
 * A small XML parser fed one line at a time. It reports start tags, end tags and the text
 * between tags to its callback, and skips processing instructions, comments and declarations.
 * A tag may go on over several lines.
 */
public class XmlParser {

  private XmlParserCallback callback;

  /** Text or markup collected so far, without the opening '&lt;' */
  private StringBuffer buf = new StringBuffer();
  private boolean inMarkup = false;
  /** The quote of the attribute value being read, or 0 */
  private char quote = 0;

  public XmlParser(XmlParserCallback callback) {
    this.callback = callback;
  }

  /**
   * Parses the next line. After an IllegalCharacterException the parser starts afresh with the
   * next line.
   */
  public void parse(String line) throws IllegalCharacterException {
    try {
      for (int i = 0; i < line.length(); i++) {
        char ch = line.charAt(i);
        if (!inMarkup) {
          // Text before the '<' is flushed first, so handleText comes before the tag that follows
          // it.
          if (ch == '<') {
            text();
            inMarkup = true;
          } else {
            buf.append(ch);
          }
        } else if (quote != 0) {
          // A '<' is refused even inside a quoted value, as XML forbids it in attribute values.
          if (ch == '<') {
            throw illegal(ch);
          }
          if (ch == quote) {
            quote = 0;
          }
          buf.append(ch);
        } else if (ch == '>' && markupEnds()) {
          markup(buf.toString());
          buf.setLength(0);
          inMarkup = false;
        } else {
          // Quotes and '<' matter only in tags; in markup whose buf starts with '!' or '?' they
          // are plain characters. An empty buf means this is the first character after '<'.
          boolean tag = buf.length() == 0 || (buf.charAt(0) != '!' && buf.charAt(0) != '?');
          if (tag && (ch == '"' || ch == '\'')) {
            quote = ch;
          } else if (tag && ch == '<') {
            throw illegal(ch);
          }
          buf.append(ch);
        }
      }
      // The kept line break acts as whitespace between attributes of a tag split over lines, and
      // trim removes it from text.
      buf.append('\n');
    } catch (IllegalCharacterException ex) {
      // The partial text or tag is dropped, so the next line starts outside markup.
      buf.setLength(0);
      inMarkup = false;
      quote = 0;
      throw ex;
    }
  }

  /** Comments end with "--&gt;" and processing instructions with "?&gt;" */
  private boolean markupEnds() {
    String m = buf.toString();
    if (m.startsWith("!--")) {
      // The length check keeps '!--' and the closing '--' apart: '<!-->' leaves buf '!--', which
      // doesn't close yet, while '<!---->' does.
      return m.length() >= 5 && m.endsWith("--");
    }
    if (m.startsWith("?")) {
      // For '<?>' the buf is only '?', which doesn't close, while '<?x?>' gives '?x?', which does.
      return m.length() >= 2 && m.endsWith("?");
    }
    return true;
  }

  private void text() throws IllegalCharacterException {
    String text = buf.toString().trim();
    buf.setLength(0);
    if (text.length() > 0) {
      callback.handleText(unescape(text));
    }
  }

  private void markup(String m) throws IllegalCharacterException {
    // Processing instructions, comments and declarations produce no callback.
    if (m.startsWith("?") || m.startsWith("!")) {
      return;
    }
    if (m.startsWith("/")) {
      callback.handleEndTag(checkName(m.substring(1).trim()));
      return;
    }
    // A tag such as '<br/>' is reported as a start tag followed at once by its end tag.
    boolean empty = m.endsWith("/");
    if (empty) {
      m = m.substring(0, m.length() - 1);
    }
    int pos = 0;
    while (pos < m.length() && !Character.isWhitespace(m.charAt(pos))) {
      pos++;
    }
    String tagName = checkName(m.substring(0, pos));
    SimpleAttributeSet attributes = new SimpleAttributeSet();
    while (true) {
      pos = skipBlanks(m, pos);
      if (pos >= m.length()) {
        break;
      }
      int start = pos;
      while (pos < m.length() && m.charAt(pos) != '=' && !Character.isWhitespace(m.charAt(pos))) {
        pos++;
      }
      String name = checkName(m.substring(start, pos));
      pos = skipBlanks(m, pos);
      // Each attribute needs '=' after its name, with blanks allowed around it; otherwise the
      // error names the character found, or '>' at the end of the tag.
      if (pos >= m.length() || m.charAt(pos) != '=') {
        throw illegal(pos < m.length() ? m.charAt(pos) : '>');
      }
      pos = skipBlanks(m, pos + 1);
      char q = pos < m.length() ? m.charAt(pos) : '>';
      // The value runs to the next matching quote, so a='x"y' gives x"y; an unquoted value is
      // refused.
      int end = m.indexOf(q, pos + 1);
      if ((q != '"' && q != '\'') || end < 0) {
        throw illegal(q);
      }
      attributes.addAttribute(name, unescape(m.substring(pos + 1, end)));
      pos = end + 1;
    }
    callback.handleStartTag(tagName, attributes);
    if (empty) {
      callback.handleEndTag(tagName);
    }
  }

  private static int skipBlanks(String s, int pos) {
    while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
      pos++;
    }
    return pos;
  }

  private static String checkName(String name) throws IllegalCharacterException {
    if (name.length() == 0) {
      throw new IllegalCharacterException("Name expected");
    }
    for (int i = 0; i < name.length(); i++) {
      char ch = name.charAt(i);
      // Letters, '_' and ':' may start a name, and digits, '-' and '.' may follow: 'a-1' passes,
      // while '1a' and '-a' fail.
      boolean ok = Character.isLetter(ch) || ch == '_' || ch == ':'
                   || (i > 0 && (Character.isDigit(ch) || ch == '-' || ch == '.'));
      if (!ok) {
        throw illegal(ch);
      }
    }
    return name;
  }

  /** Replaces the predefined entities; any other '&amp;' is illegal */
  private static String unescape(String s) throws IllegalCharacterException {
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if (ch == '&') {
        int end = s.indexOf(';', i);
        // Without a ';' the entity is empty and refused; an unknown one such as '&nbsp;' is
        // refused too, and the error shows '&'.
        String entity = end < 0 ? "" : s.substring(i + 1, end);
        int k = 0;
        while (k < ENTITIES.length && !ENTITIES[k].equals(entity)) {
          k++;
        }
        if (k == ENTITIES.length) {
          throw illegal(ch);
        }
        // ENTITIES and CHARS are parallel: the name at index k stands for the character at index
        // k.
        ch = CHARS.charAt(k);
        // Moves to the ';', so that the loop's i++ continues after the entity.
        i = end;
      }
      out.append(ch);
    }
    return out.toString();
  }

  private static IllegalCharacterException illegal(char ch) {
    return new IllegalCharacterException("Illegal character '" + ch + "'");
  }

  private static final String[] ENTITIES = {"amp", "lt", "gt", "quot", "apos"};
  private static final String CHARS = "&<>\"'";
}
