/*
 * Shows a class-path resource, found relative to this class and read as UTF-8, in a read-only,
 * word-wrapped text area scrolled to the top.
 */
package com.mivovan.app.allday.ui;

import java.awt.Dimension;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A scrolling, read-only text of a resource found beside this class.
 */
public class LicensePane extends JScrollPane {

  public LicensePane(Dimension size, String path) {
    JTextArea ta = new JTextArea();
    ta.setEditable(false);
    ta.setLineWrap(true);
    ta.setWrapStyleWord(true);
    try {
      Reader in = new InputStreamReader(getClass().getResourceAsStream(path), "UTF-8");
      ta.read(in, path);
      in.close();
    } catch (Exception ex) {
      // Any failure, including a resource that isn't there, is only printed, and the pane is still
      // built.
      ex.printStackTrace();
    }
    ta.setCaretPosition(0);
    setViewportView(ta);
    setPreferredSize(size);
  }
}
