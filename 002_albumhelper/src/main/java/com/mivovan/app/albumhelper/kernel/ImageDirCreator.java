package com.mivovan.app.albumhelper.kernel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Directory name creator implementation. Creates directory names out of date attibutes
 * 
 */
public class ImageDirCreator 
  implements FileRenamer {

  /** The output base directory */
  private File dir;

  /**
   * Creates a destination directory name out of the given file
   * @param file The File used to create it's output name out of it
   * @return The new directory name.
   * @see ImageFileRenamer
   * @see FileRenamer
   */
  public String renameFile(File file) {
    // Minute resolution, so files modified in the same minute map to the same directory. Uses the
    // default time zone.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmm");
    String dirName = sdf.format(new Date(file.lastModified()));
    // setParams must be called first, otherwise dir is null.
    String destStr = dir.getAbsolutePath();

    return new StringBuffer()
               .append(destStr)
               .append(File.separator)
               .append(dirName).toString();
  }

  /**
   * Sets the parameters used by this FileRenamer implementation
   * @param destDir The output directory
   * @see FileRenamer
   */
  public void setParams(Object destDir) {
    // Any argument other than a File throws ClassCastException.
    dir = (File)destDir;
  }


  /**
   * Resets this FileRenamer to it's state before
   * starting any renaming (like set counters back to zero)
   * Not needed here while no dynamic name can occur.
   * @see FileRenamer
   */
  public void reset() {}

}
