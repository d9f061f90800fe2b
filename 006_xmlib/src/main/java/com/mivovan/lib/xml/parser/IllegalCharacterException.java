package com.mivovan.lib.xml.parser;

/**
 * Thrown for a character that can't stand where it is.
 */
public class IllegalCharacterException extends Exception {

  public IllegalCharacterException(String message) {
    super(message);
  }
}
