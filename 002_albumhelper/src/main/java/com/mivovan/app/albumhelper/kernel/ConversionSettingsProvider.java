package com.mivovan.app.albumhelper.kernel;

/**
 * Contains all settings needed to generate thumbnails and images from 
 * digital camera JPEG files.
 */
public interface ConversionSettingsProvider {

  /** The source direcory */
  public static final int SOURCE_DIRECTORY = 0;

  /** The destination direcory */
  public static final int DESTINATION_DIRECTORY = 1;

  /** Image Width */
  public static final int IMG_WIDTH = 3;

  /** Image Height */
  public static final int IMG_HEIGHT = 4;

  /** Image Quality */
  public static final int IMG_QUALITY = 5;
  
  /** Thumbnail Width */
  public static final int TN_WIDTH = 0;

  /** Thumbnail Height */
  public static final int TN_HEIGHT = 1;

  /** Thumbnail Quality */
  public static final int TN_QUALITY = 2;

  /**
   * Returns the given setting
   * @return The setting as <code>int</code>
   */
  public int getValue(int settingValue);

  /**
   * Returns the given directory
   * @return The path as <code>java.lang.String</code>
   */
  public String getDirectory(int directory);
  
  /**
   * Whether to create thumbnails or not
   * @return <code>true</code> if thumbnails are to be created
   */
   public boolean createThumbnails();

  /**
   * Whether to create reduced images or not
   * @return <code>true</code> if images are to be created
   */
   public boolean createImages();
}
