package com.mivovan.app.albumhelper.kernel;

import java.io.File;

/**
 * This interface may be used to implement basic FileCopyDispatcher 
 * renaming methods
 */
public interface FileRenamer {

  /**
   * Renames the given file
   * @param inFile The File object to be renamed
   * @return The new file name.
   */
  public String renameFile(File inFile);
  
  
  /**
   * Sets auxiliary parameters for renaming
   * @param params The Parameters
   */
  public void setParams(Object params);


  /**
   * Resets the renamer to it's state before
   * starting any renaming (like set counters back to start)
   */
  public void reset();
}
