package com.mivovan.app.albumhelper.kernel;

import com.mivovan.app.Application;
import com.mivovan.app.albumhelper.ui.ProgressUpdater;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;

/** 
 * Generates thumbnails and reduced size images
 * from digital image files.
 * 
 * <p>
 * The conversion is done this way:<br>
 * <ul>
 * <li>All files of the source directory are read</li>
 * <li>Every image file (extensions jpg, jpeg, JPG, JPEG) is read and reduced to the given <b>maximum size</b> (height or width) specified through settings. <br>
 *     Note: <i>The <b>maximum size</b> is the maximum height or width an image is reduced to.</i>
 * <br>
 *     The compression quality for reduced images is taken from settings also.</li>
 * <li>The reduced image objects are written to a "tn"
 * and a "img" output directories in the destination directory.</li>
 * <li>Thumbnail and image files will have the same name and extension as the input files,
 *     using subdirectories <i>tn</i> and <i>img</i> to distinguish within the file system.</li>
 * </ul>
 * 
 */
public class ImageConverter
    extends Thread {

  /** "Stop conversion" flag */
  private volatile boolean stopped = false;
  
  /** Vector containing all progress listeners */
  private Vector progressListeners = new Vector();

  /** The settings object */
  private ConversionSettingsProvider csp;

  /** The application owner */
  private Application owner;
  
  /** 
   * Process property type: Conversion (done). 
   * The given value is the index of the file being processed
   */
  public static final int PT_PROCESS_IMAGE = 1;


  /** 
   * Creates an ImageConverter
   */
  public ImageConverter(Application owner) {
    this.owner = owner;
  }

  /**
   * Sets the conversion settings provider 
   * @param csp The ConversionSettingsProvider implementation
   * @see ConversionSettingsProvider
   */
  public void setSettingsProvider(ConversionSettingsProvider csp) {
    this.csp = csp;
  }

  /** 
   * Runs the conversion thread
   */
  public void run() {
    // Without settings the run only logs and converts nothing.
    if (csp!=null) {
      convertImages();
    } else {
      Application.log(owner.getResourceString("logNoConversionSettings"),
                     this.getClass(),
                     Level.SEVERE);
    }
  }

  /**
   * Halts thread
   */
  public void halt() {
    // Checked before each file, so the file in progress is finished first.
    stopped=true;
  }
  
  /**
   * Creates thumbnails and images out of the given input images
   */
  @SuppressWarnings("deprecation")
  private void convertImages() {
    
    stopped = false;

    File srcDir = new File(csp.getDirectory(csp.SOURCE_DIRECTORY));
    File[] srcFiles = srcDir.listFiles();
    // A source directory that cannot be listed is reported and leaves nothing to convert.
    if (srcFiles == null) {
      Application.logStackTrace(new FileNotFoundException(srcDir.getAbsolutePath()), this.getClass());
      srcFiles = new File[0];
    }

    // The range counts every listed file, not only JPEGs, because an index is fired for each one.
    fireProcessStarted(0, srcFiles.length);
       
    int i;

    String destDir = csp.getDirectory(csp.DESTINATION_DIRECTORY);
    String from = owner.getResourceString("logConvertingFrom");
    String to = owner.getResourceString("logConvertingTo");
    
    Application.log(from+" "+srcDir.getAbsolutePath() + " "+to+" "+destDir,
                   this.getClass(),
                   Level.INFO);         
    
    // Output subdirectories are made only for the outputs that are enabled.
    if (csp.createThumbnails()) {
       (new File(destDir +File.separator+"tn")).mkdirs();
    }

    if (csp.createImages()) {
       (new File(destDir +File.separator+"img")).mkdirs();
    }


    for (i=0; (!stopped) && (i<srcFiles.length); i++) {

      String srcFileName = srcFiles[i].getName();
      // Fired before the extension check, so skipped files also advance the progress.
      fireUpdateProgress(PT_PROCESS_IMAGE,srcFileName,i);

      // The suffix check is case-sensitive. Only all-lower or all-upper endings match, so "a.Jpg"
      // is skipped. No dot is required, so any name ending in "jpg" matches.
      if (   srcFileName.endsWith("jpg")
          || srcFileName.endsWith("jpeg")
          || srcFileName.endsWith("JPG")
          || srcFileName.endsWith("JPEG")
          ) {

        // Output files keep the source name. The tn and img copies differ only by directory.
        String newTnFileName = destDir +File.separator+"tn"
                               +File.separator+srcFileName;

        String newImgFileName = destDir +File.separator+"img"
                                +File.separator+srcFileName;

        // A failure on one file is logged, and the loop moves on to the next file.
        try {
           if (csp.createThumbnails()) {
              reduceJPEGImage(  srcDir +File.separator+srcFileName,
                                newTnFileName,
                                csp.getValue(csp.TN_WIDTH),
                                csp.getValue(csp.TN_HEIGHT),
                                csp.getValue(csp.TN_QUALITY));
           }
           if (csp.createImages()) {
              reduceJPEGImage(  srcDir +File.separator+srcFileName,
                                newImgFileName,
                                csp.getValue(csp.IMG_WIDTH),
                                csp.getValue(csp.IMG_HEIGHT),
                                csp.getValue(csp.IMG_QUALITY));
           }
           // Pauses briefly between files. An interrupt here is logged like a conversion error.
           Thread.sleep(1);
        } catch (Exception e) {
           Application.logStackTrace(e,this.getClass());
        }
      } // endif correct extension
    } // endfor file

    fireProcessEnded();
    // Settings and listeners are dropped after a single run. A Thread can only be started once, so
    // another conversion needs a new ImageConverter.
    csp = null;
    progressListeners.clear();
    progressListeners = null;
  }


  /**
   * Reduces the given input image and stores it in outfile
   * using the given parameters
   * @param infile The input file name
   * @param outfile The output file name
   * @param width The maximum output image height or width
   * @param height The maximum output image height or width
   * @param quality The JPEG quality to use for output.
   */
  private void reduceJPEGImage (String infile,
                                String outfile,
                                int width,
                                int height,
                                int quality) throws InterruptedException,
                                                    FileNotFoundException,
                                                    IOException {

    // Load the image
    Image image = Toolkit.getDefaultToolkit().getImage(infile);

    // Check status
    MediaTracker mediaTracker = new MediaTracker(new Container());
       // getImage loads asynchronously. Without this wait, getWidth and getHeight would return -1
       // and drawing would be incomplete.
       mediaTracker.addImage(image, 0);
       mediaTracker.waitForID(0);

    // Determine thumbnail size from WIDTH and HEIGHT
    double thumbRatio  = (double)width / (double)height;

    int imageWidth = image.getWidth(null);
    int imageHeight = image.getHeight(null);
    int thumbWidth = width;
    int thumbHeight = height;

    // Fits the image inside width x height and keeps its aspect ratio. For example, a 160x120 box
    // (1.33) and a 3000x2000 image (1.5) give 160 x (int)(160/1.5) = 160x106. Smaller images are
    // scaled up to the box as well.
    double imageRatio = (double)imageWidth / (double)imageHeight;

    if (thumbRatio < imageRatio) {
      thumbHeight = (int)(thumbWidth / imageRatio);
    } else {
      thumbWidth  = (int)(thumbHeight * imageRatio);
    }

    // Draw the scaled image
    BufferedImage thumbImage = new BufferedImage( thumbWidth,
                                                  thumbHeight,
                                                  BufferedImage.TYPE_INT_RGB);
    Graphics2D graphics2D = thumbImage.createGraphics();
    graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    // A null observer is enough here because the image is fully loaded.
    graphics2D.drawImage(image, 0, 0, thumbWidth, thumbHeight, null);

    // Write the scaled image to the outputstream
    FileOutputStream fos = new FileOutputStream(outfile);
    BufferedOutputStream out = new BufferedOutputStream(fos);
    try {
      JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
      JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(thumbImage);

      // Clamped to 0..100 and then mapped to 0.0..1.0. For example, 75 gives 0.75 and 120 gives 1.0.
      quality = Math.max(0, Math.min(quality, 100));
      param.setQuality((float)quality / 100.0f, false);
      encoder.setJPEGEncodeParam(param);
      encoder.encode(thumbImage);
      out.flush();
    } finally {
      // closed on failure too, so that no file handle is left open
      out.close();
      fos.close();
    }
  }


  /**
   * Adds an ProgressUpdater as progress listener of an image conversion process
   * @param pu The ProgressUpdater
   */
  public void addProgressListener(ProgressUpdater pu) {
    progressListeners.add(pu);
  }


 /**
  * Removes an ProgressUpdater as progress listener of an image conversion process
  * @param pu The ProgressUpdater
  */
  public void removeProgressListener(ProgressUpdater pu) {
    progressListeners.remove(pu);
  }

  
  /**
   * Feed the assigned listeners according to property type
   * and it's value
   * @param min The value corresponding with the first step
   * @param max The value corresponding with the last step
   */
  private void fireProcessStarted(int min, int max) {

    Application.log(owner.getResourceString("logConversionStarted"),
                   this.getClass(),
                   Level.INFO);
                   
    for (Enumeration e = progressListeners.elements(); e.hasMoreElements(); ) {
      Object listener = e.nextElement();
      if (listener instanceof ProgressUpdater) {
        ((ProgressUpdater)listener).processStarted(this,min,max);
      }
    }
  }


  /**
   * Feed the assigned listeners according to property type
   * and it's value
   * 
   */
  private void fireProcessEnded() {

    Application.log(owner.getResourceString("logConversionEnded"),
                   this.getClass(),
                   Level.INFO);
                   
    for (Enumeration e = progressListeners.elements(); e.hasMoreElements(); ) {
      Object listener = e.nextElement();
      if (listener instanceof ProgressUpdater) {
        ((ProgressUpdater)listener).processEnded();
      }
    }
  }

  
  /**
   * Feed the assigned listeners according to property type
   * and it's value
   * @param type The property type. This takes one of the ImageConverter.PT_XXX constants
   * @param message The message (Can also be <code>null</code>)
   * @param value The value represented through this property 
   */
  private void fireUpdateProgress(int type, Object message, int value) {
    for (Enumeration e = progressListeners.elements(); e.hasMoreElements(); ) {
      Object listener = e.nextElement();
      if (listener instanceof ProgressUpdater) {
        ((ProgressUpdater)listener).updateProgress(type,message,value);
      }
    }
  }
  
}
