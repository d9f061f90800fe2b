package com.mivovan.app.albumhelper.ui;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.swing.JTextArea;

/**
 * An OutputStream that shows what is written to it in a text area. The text is shown on flush;
 * what is written before the area is set is kept and shown once it is set.
 */
public class TextComponentStream extends OutputStream {

  private ByteArrayOutputStream buf = new ByteArrayOutputStream();
  private JTextArea textArea;

  public synchronized void setTextComponent(JTextArea textArea) {
    this.textArea = textArea;
    flush();
  }

  public synchronized void write(int b) {
    buf.write(b);
  }

  public synchronized void write(byte[] b, int off, int len) {
    buf.write(b, off, len);
  }

  public synchronized void flush() {
    if (textArea != null && buf.size() > 0) {
      textArea.append(buf.toString());
      buf.reset();
    }
  }
}
