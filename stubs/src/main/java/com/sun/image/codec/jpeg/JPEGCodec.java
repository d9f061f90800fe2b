/*
 * Stand-in for the JPEG codec of old JDKs (com.sun.image.codec.jpeg), which Java 17 no longer
 * has. Only the members that ImageConverter calls; the encoding is done by javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

  public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
    return new JPEGImageEncoder(out);
  }
}
