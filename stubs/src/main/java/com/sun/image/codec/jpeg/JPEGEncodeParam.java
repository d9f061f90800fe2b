/*
 * Stand-in for the JPEG codec of old JDKs (com.sun.image.codec.jpeg): the encoding quality.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

  private float quality = 0.75f;

  /**
   * @param quality 0.0 to 1.0
   * @param forceBaseline not used: javax.imageio writes baseline JPEGs
   */
  public void setQuality(float quality, boolean forceBaseline) {
    this.quality = quality;
  }

  float getQuality() {
    return quality;
  }
}
