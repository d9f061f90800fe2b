/*
 * Carries one progress report from an InfoThread to its listeners: the source thread, a type
 * defined by the subclass, a message that may be null, and a numeric value.
 */
package com.mivovan.lib.util;

import java.util.EventObject;

/**
 * Progress information of an {@link InfoThread}, which is its source.
 */
public class InfoThreadEvent extends EventObject {

  private int type;
  private Object message;
  private long value;

  public InfoThreadEvent(InfoThread source, int type, Object message, long value) {
    super(source);
    this.type = type;
    this.message = message;
    this.value = value;
  }

  public int getType() {
    return type;
  }

  public Object getMessage() {
    return message;
  }

  public long getValue() {
    return value;
  }
}
