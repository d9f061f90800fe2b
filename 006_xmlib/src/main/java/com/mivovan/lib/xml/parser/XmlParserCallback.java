package com.mivovan.lib.xml.parser;

import javax.swing.text.AttributeSet;

/**
 * Receives what an {@link XmlParser} finds.
 */
public interface XmlParserCallback {

  /** A start tag; its attributes are keyed by their names as Strings */
  public void handleStartTag(String tagName, AttributeSet attributes);

  public void handleEndTag(String tagName);

  public void handleText(String text);
}
