package com.mivovan.app.albumhelper.kernel;

import com.mivovan.lib.util.InfoThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Worker thread class, used by the FileCopyDispatcher
 */
public class FileCopyThread
 extends InfoThread {

  private FileInputStream in;
  private FileOutputStream out;
  private FileOutputStream bak;
  
  private int blockSize = DEFAULT_BLOCK_SIZE;
  private byte[] buf;
  private File srcFile;
  
  /** Initialisation of DEFAULT_BLOCK_SIZE bytes buffer size */
  public static final int DEFAULT_BLOCK_SIZE = 4096;

  /**
   * Bytes copied. Value is Long 
   */
  public final static int PT_BYTES_COPIED = 10;    

  /**
   * Initializes the thread instance
   */
  public void prepareThread() {
    // The buffer is sized here at thread start, so setBlockSize has to be called before start to
    // take effect.
    buf = new byte[blockSize];
  }

  /**
   * Sets the source file
   * @param f The File to be copied
   */
  public void setSourceFile(File f) {
    this.srcFile = f;
  }

  /**
   * Gets the source file
   * @return The File 
   */
  public File getSourceFile() {
    return srcFile;
  }


  /**
   * Sets the FileInputStream
   * @param in The FileInputStream
   */
  public void setInputStream(FileInputStream in) {
    this.in = in;
  }
  
  /**
   * Sets the FileOutputStream
   * @param out The FileOutputStream
   */
  public void setOutputStream(FileOutputStream out) {
    this.out = out;
  }

  /**
   * Sets the FileOuputStream for backup copy
   * @param bak The FileOutputStream
   */
  public void setBackupStream(FileOutputStream bak) {
    this.bak = bak;
  }

  /**
   * Returns the backup output stream or <code>null</code> if there is none.
   * @return The FileOutputStream or <code>null</code>
   */
  public FileOutputStream getBackupStream() {
    return this.bak;
  }
  
  /**
   * Returns the input stream instance
   * @return The FileInputStream instance
   */
  public FileInputStream getInputStream() {
    return in;
  }

  /**
   * Returns the output stream instance
   * @return The FileOutputStream instance
   */
  public FileOutputStream getOutputStream() {
    return out;
  }

  /**
   * Sets the blockSize. This defines the byte[] lenght.
   * @param blockSize The value in bytes
   */
  public void setBlockSize(int blockSize) {
    this.blockSize = blockSize;
  }
  
  /**
   * Thread work
   */
  public boolean work() {

    int bytesRead = 0;
    boolean workIsLeft = true;
    
    try {
      
      // Copies one block per call. read may return fewer bytes than the buffer holds, and -1 at
      // end of file.
      bytesRead = in.read(buf);
      if (bytesRead > 0) {
        out.write(buf, 0, bytesRead);
        if (bak!=null) {
          bak.write(buf, 0, bytesRead);
        }
      }
      
      // Fires on every call, including the final call that reports -1.
      fireThreadProgress(PT_BYTES_COPIED,null,bytesRead);
      // End of file ends the work loop. After an exception workIsLeft stays true, so the loop goes
      // on.
      workIsLeft = (bytesRead>-1);
      
    } catch (Exception ex) {
      fireThreadException(ex);
    }    

    return workIsLeft;
  }

  /**
   * Termination routine.
   * @return Always true here.
   * @see com.mivovan.lib.util.InfoThread#stopWorker
   */
  public boolean stopWorker() {
    return true;
  }
}
