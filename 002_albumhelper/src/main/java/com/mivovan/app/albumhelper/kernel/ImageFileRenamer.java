package com.mivovan.app.albumhelper.kernel;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File renamer implementation. Creates filenames out of date attibutes
 * 
 */
public class ImageFileRenamer
    implements FileRenamer {

  /**
   * In-Place Renaming counter (before image renaming).
   * Is adjusted before starting renaming.
   */
  private int renameCounter;

  /**
   * Creates a target file name out of the lastmodified 
   * file attribute. The resulting string is built out
   * of the last modified date, followed by a 4-digit 
   * counter (reset for every run through the source files).
   * The input file extension is also used, if exists.
   * @param file The File to be renamed
   * @return The new file name.
   * @see FileRenamer
   * @see ImageFileRenamer
   */
  public String renameFile(File file) {

    // Second resolution plus the counter keeps names apart when files share a timestamp. For
    // example, the third renamed file gets _0002.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
    // Pads to four digits. From 10000 on the counter simply grows to five digits.
    DecimalFormat df = new DecimalFormat("0000");
    StringBuffer newName = new StringBuffer();
    newName.append(sdf.format(new Date(file.lastModified())));
    newName.append("_");
    newName.append(df.format(renameCounter++));

    String ext = file.getName();
    // The extension is taken from the last dot, including the dot. For example, "a.b.JPG" gives
    // ".JPG", and a name without a dot gets no extension.
    int pos = ext.lastIndexOf(".");

    if (pos>-1) {
      newName.append(ext.substring(pos));
    }

    return newName.toString();
  }


  /**
   * Resets the counter before renaming to zero.
   * @see FileRenamer
   * @see ImageFileRenamer
   */
  public void reset() {
    // Called from initDispatcher, so every copy run starts numbering at 0000.
    renameCounter = 0;
  }

  /**
   * Sets renaming parameters. NOT NEEDED.
   * @param params The Object
   * @see ImageFileRenamer
   */
  public void setParams(Object params) { } 

}
