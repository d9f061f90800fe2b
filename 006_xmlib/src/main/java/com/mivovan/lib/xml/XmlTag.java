package com.mivovan.lib.xml;

import javax.swing.text.AttributeSet;

/**
 * An XML tag: its name and attributes.
 */
public class XmlTag {

  private String name;
  private AttributeSet attributes;

  /**
   * @param name The tag name
   * @param text Not used by the writer
   * @param attributes The attributes, or <code>null</code> for none
   */
  public XmlTag(String name, String text, AttributeSet attributes) {
    this.name = name;
    this.attributes = attributes;
  }

  public String getName() {
    return name;
  }

  public AttributeSet getAttributes() {
    return attributes;
  }
}
