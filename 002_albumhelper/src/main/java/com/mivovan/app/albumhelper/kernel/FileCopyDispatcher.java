package com.mivovan.app.albumhelper.kernel;

import com.mivovan.lib.util.InfoThread;
import com.mivovan.lib.util.InfoThreadEvent;
import com.mivovan.lib.util.InfoThreadListener;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Dispatcher class. Creates threads needed to copy all files in a certain source directory
 * to a target directory.
 * 
 */
public class FileCopyDispatcher 
 extends InfoThread 
 implements InfoThreadListener {

  /** The number of FileCopyThread instances to be created */
  private int maxThreads = 1;

  /** A <code>boolean[]</code> determining whether the FileCopyThreads are free or not */
  private boolean[] avail;

  /** The <code>FileCopyThread[]</code> to do the copying */
  private FileCopyThread[] copyThreads;

  /** Copy complete flag */
  private boolean copyComplete;

  /** The source directory */
  private File srcDir;

  /** The destination directory */
  private File destDir;

  /** The backup directory */
  private File bakDir;

  /** The number of bytes to be copied for the whole job */
  private long bytesToCopy;

  /** The array of File objects to be copied */
  private File[] filesToCopy;

  /** "Files have been determined" flag */
  private boolean filesDetermined;

  /** "Bytes to copy have been calculated" flag */
  private boolean bytesDetermined;

  /** Counter for calculating bytes to copy */
  private int byteSummaryFileIndex;

  /** Counter for the actuyal file copy process */
  private int fileCopyIndex;

  /** Create destination subdirectory before copying? */
  private boolean createSubDir = false;
  
  /** Change name when copying? */
  private boolean changeName = false;

  /** Used for generating new filenames */
  private int renameCounter;
  
  /** Delete after transfer? */
  private boolean deleteAfterTransfer = false;     

  /** Rename objects */
  private FileRenamer fileRenamer = new ImageFileRenamer();
  /**
   * Applied only to the first listed file when createSubDir is set. Its result replaces destDir,
   * and bakDir if one is set, for the rest of the run.
   */
  private FileRenamer dirNameCreator = new ImageDirCreator();

  /**
   * PropertyType: Files have been determined. 
   * <p>
   * The number of files to be copied is passed as value.
   */
  public static final int PT_FILES_DETERMINED = 1;   
  
  /**
   * PropertyType: Bytes to copy have been determined. 
   * <p>
   * A <code>java.lang.Long</code> is passed containing the number of bytes to be copied.
   */
  public static final int PT_BYTES_DETERMINED = 2; 

  /**
   * PropertyType: Copying File. 
   * <p>
   * A <code>java.lang.Long</code> is passed containing the number of bytes to be copied for the current file.
   */
  public static final int PT_COPYING_FILE = 3; 

  /**
   * PropertyType: Copy operation finished. 
   * <p>
   * A <code>null</code> value is passed.
   */
  public static final int PT_JOB_FINISHED = 5;

  /**
   * PropertyType: One file copied. 
   * <p>
   * A <code>null</code> value is passed.
   */
  public static final int PT_FILE_COPIED = 4; 

  /**
   * PropertyType: Directory created. 
   * <p>
   * A <code>java.lang.String</code> is passed indicating the directory path.
   */
  public static final int PT_DIRECTORY_CREATED = 6; 

   /**
   * PropertyType: One file deleted. 
   * <p>
   * A <code>java.lang.String</code> is passed indicating the file name (without path).
   */
  public static final int PT_FILE_DELETED = 7;  


  
  /**
   * Creates an instance of <code>FileCopyDispatcher</code>.
   * @param sourceDir The source directory
   * @param destinationDir The destination directory
   */
  public FileCopyDispatcher(File sourceDir, File destinationDir) {
    setSourceDirectory(sourceDir);
    setDestinationDirectory(destinationDir);
  }

  /**
   * Sets the {@link FileRenamer FileRenamer} implementation 
   * to be used for renaming the files when copied to the
   * destination directory.
   * @param renamer The FileRenamer implementation
   */
  public void setFileRenamer(FileRenamer renamer) {
    this.fileRenamer = renamer;
  }

  /**
   * Sets the {@link FileRenamer FileRenamer} implementation
   * to be used for creating the output directory name 
   * @param creator The FileRenamer implementation
   */
  public void setDirectoryCreator(FileRenamer creator) {
    this.dirNameCreator = creator;
  }


  /**
   * Sets the source directory to pick files from
   * @param sourceDir The source directory
   */
  public void setSourceDirectory(File sourceDir) {
    this.srcDir = sourceDir;
  }

  /**
   * Sets the destination directory to place files to
   * @param destinationDirectory The destination directory
   */
  public void setDestinationDirectory(File destinationDirectory) {
    this.destDir = destinationDirectory;
  }

  /**
   * Sets the backup directory to place files to
   * @param backupDirectory The backup directory
   */
  public void setBackupDirectory(File backupDirectory) {
    this.bakDir = backupDirectory;
  }

  /**
   * Indicates whether a subdirectory is to be created to copy
   * the source directory files to (if true).<br>
   * The directory name to be created is determined by the FileRenamer being applied
   * to the first file in the list.
   * @param createSubdir <code>true</code> for subdirectory creation
   */
  public void setCreateSubdirectory(boolean createSubdir) {
    this.createSubDir = createSubdir;
  }
  
  /**
   * Indicates whether a file is to be renamed due to copying or not.
   * @param doChangeName The flag
   */
  public void setChangeName(boolean doChangeName) {
    this.changeName = doChangeName;
  }

  /**
   * Sets the 'delete after transfer' flag
   * @param del Indicates whether files are to be deleted or not after transfer.
   */
  public void setDeleteAfterTransfer(boolean del) {
    this.deleteAfterTransfer = del;
  }
  

  /**
   * Sets the maximum number of {@link FileCopyThread FileCopyThread} instances to be created
   * @param maxNoOfThreads The number
   */
  public void setMaximumThreadCount(int maxNoOfThreads) {
    this.maxThreads = maxNoOfThreads;
  }


  /**
   * Initializes the dispatcher before (re-)start
   */
  private void initDispatcher() {
    this.filesDetermined = false;
    this.bytesDetermined = false;
    this.copyComplete = false;
    this.byteSummaryFileIndex = 0;
    this.fileCopyIndex = 0;
    this.renameCounter = 0;
    
    // The arrays are sized at start and the loops run over them, so setMaximumThreadCount only
    // takes effect on the next prepareThread. maxThreads must be positive for any copy to be
    // dispatched.
    this.copyThreads = new FileCopyThread[maxThreads];
    this.avail = new boolean[maxThreads];    
    for (int i=0;i<maxThreads;i++) {
      this.avail[i] = true;
    }

    // Restarts renamer numbering at 0000 for every run.
    fileRenamer.reset();
    dirNameCreator.reset();
  }

  
  /**
   * Returns the source directory
   * @return The path
   */
  public String getSrcDir() {
    return srcDir.getAbsolutePath();
  }
  
  /**
   * Returns the destination directory
   * @return The path
   */
  public String getDestDir() {
    return destDir.getAbsolutePath();
  }


  /**
   * Initialization routine called once before starting the main work loop.
   */
  public void prepareThread() {
    initDispatcher();
  }

  
  /**
   * Main work loop. Will be executed continuously until returning <code>false</code>
   */
  public boolean work() {

    // Each call does exactly one step of one phase: list the files, add one file's length, or
    // dispatch to free threads. The loop keeps calling until this returns false.
    if (!filesDetermined) {
      determineFiles();
    } else if (!bytesDetermined) {
      determineBytes();
    } else if (!copyComplete) {
      doCopy();
    }
    
    // copyComplete is set only once every file has been handed out and every slot is free, so
    // this keeps returning true while copies run.
    if (filesDetermined && bytesDetermined && copyComplete) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * This method will be called before removing the worker thread due to termination
   * @return <code>true</code> when thread termination is to be processed.<code>false</code>
   * when thread not to be stopped as required.
   */
  public boolean stopWorker() {
    
    // Only busy slots are stopped. Free slots hold null, a thread that has already ended or the
    // unstarted thread of a skipped file.
    for (int i=0;i<avail.length;i++) {
      if (!avail[i]) {
        copyThreads[i].stopThread();
      }
    }
    return true;
  }


  /**
   * Directory has not yet been read. Read the files and fire the number of files
   * as 'files determined' event
   */
  private void determineFiles() {

    // The directory is listed only while filesToCopy is still null. Only plain files are listed,
    // subfolders are left alone. listFiles returns null when srcDir is not a directory, and the
    // length read below then throws.
    if (filesToCopy == null) {
      filesToCopy = srcDir.listFiles(new FileFilter() {
        public boolean accept(File f) {
          return f.isFile();
        }
      });
      this.filesDetermined = true;
      // An empty folder leaves no bytes to add and nothing to copy.
      this.bytesDetermined = this.copyComplete = (filesToCopy.length == 0);
      fireThreadProgress(PT_FILES_DETERMINED, null, filesToCopy.length);
    }

  }

  /**
   * Determines the cumulated file length of all files to be copied.
   * Fires the cumulated bytes as 'bytes determined' event when finished
   */
  private void determineBytes() {
    
    // One file per call, so a long listing does not hold up the loop. For example, files of 100,
    // 200 and 300 bytes take three calls and fire 600.
    File file = filesToCopy[byteSummaryFileIndex++];        
    this.bytesToCopy += file.length();
    this.bytesDetermined = (filesToCopy.length <= byteSummaryFileIndex);
    
    if (bytesDetermined) {
      fireThreadProgress(PT_BYTES_DETERMINED, null, bytesToCopy);
    }
  }


  /**
   * Main copy method. For each available and non-busy thread, the next file to be copied 
   * is assigned, using the assigned FileRenamer implementation to rename the files when entering the
   * destination directory. If the 'create sub directory' flag is set, the directory creator will be applied
   * to the first file to be copied in order to get the directory name to be used
   * @see #setCreateSubdirectory
   */
  private synchronized void doCopy() {

    try {
      // Once every file has been handed out, further calls do nothing until a thread ending sets
      // copyComplete.
      if (filesToCopy.length>fileCopyIndex) {
        for (int i=0;i<avail.length;i++) {
          // Each free slot gets the next file in listing order, so up to maxThreads copies run at
          // once. Slots left over when the files run out stay free.
          if (avail[i] && (filesToCopy.length>fileCopyIndex)) {
            avail[i] = false;
            
            // The subdirectory name comes from the first listed file and is created once, before
            // the first copy. All later files go into the new destDir and bakDir.
            if ((fileCopyIndex==0) && createSubDir) {
              destDir = createSubdir(filesToCopy[fileCopyIndex], destDir);
              fireThreadProgress(PT_DIRECTORY_CREATED, destDir.getAbsolutePath(), 0);

              if (bakDir!=null) {
                bakDir = createSubdir(filesToCopy[fileCopyIndex], bakDir);
                fireThreadProgress(PT_DIRECTORY_CREATED, bakDir.getAbsolutePath(), 0);
              }
            }
            
            copyThreads[i] = new FileCopyThread();
            // Reads 131072 bytes per step instead of FileCopyThread's 4096-byte default. This must
            // be set before start, because the buffer is allocated in prepareThread.
            copyThreads[i].setBlockSize(128*1024);
            copyThreads[i].addInfoThreadListener(this);           
            copyThreads[i].setPriority(Thread.MIN_PRIORITY);
            copyThreads[i].setIdleMillis(1);                                   

            File srcFile  = filesToCopy[fileCopyIndex++];

            String fName = srcFile.getName();
            String copyMessage = fName;
            
            // With renaming on, the progress message shows the old and new names separated by " /
            // ".
            if (changeName) {
              fName = fileRenamer.renameFile(srcFile);
              copyMessage = new StringBuffer().append(copyMessage).append(" / ").append(fName).toString();
            } 
            
            // The same target name is used in both destDir and bakDir.
            StringBuffer outFileName = new StringBuffer();
            outFileName.append(destDir.getAbsolutePath());
            outFileName.append(File.separatorChar);
            outFileName.append(fName);
            
            copyThreads[i].setInputStream(new FileInputStream(srcFile));
            // FileOutputStream truncates an existing file of that name, so a name collision
            // overwrites the earlier file.
            copyThreads[i].setOutputStream(new FileOutputStream(outFileName.toString()));            
            copyThreads[i].setSourceFile(srcFile);
                        
            if (bakDir!=null) {
              StringBuffer bakFileName = new StringBuffer();
              bakFileName.append(bakDir.getAbsolutePath());
              bakFileName.append(File.separatorChar);
              bakFileName.append(fName);
              copyThreads[i].setBackupStream(new FileOutputStream(bakFileName.toString()));            
            }
            
            // The streams stay open here. They are closed in threadStatusChanged when the thread
            // ends.
            copyThreads[i].start();
            // The value fired is the current file's length, matching PT_COPYING_FILE.
            fireThreadProgress(PT_COPYING_FILE, copyMessage, srcFile.length());
          }
        }
      }
    } catch (Exception ex) {
      // An exception ends this dispatch pass and is passed on to the listeners. A file whose
      // streams could not all be opened is skipped: the slot of its unstarted thread is freed and
      // the streams opened so far, in order, are closed.
      for (int i=0;i<avail.length;i++) {
        if (!avail[i] && !copyThreads[i].isAlive()) {
          avail[i] = true;
          try {
            copyThreads[i].getInputStream().close();
            copyThreads[i].getOutputStream().close();
          } catch (Exception closeEx) {
            // a stream that was not opened is null, and the ones after it too
          }
        }
      }
      // As when a copy thread ends, for a skipped file that was the last one.
      if (filesToCopy.length<=fileCopyIndex) {
        copyComplete = true;
        for (int i=0;i<avail.length;i++) {
          copyComplete = copyComplete && avail[i];
        }
      }
      fireThreadException(ex);
    }
  }

  /**
   * Creates and returns a subdirectory. The directory name is determined by
   * applying the assigned directory creator to the file <code>f</code> in the
   * given destination directory <code>dest</code>
   * @param f The File object to be used for directory name creation
   * @param dest The destination directory
   * @return The File
   */
  protected File createSubdir(File f, Object dest) {
    // The creator gets the parent directory as its parameter and returns the full path of the
    // subdirectory.
    dirNameCreator.setParams(dest);
    File subDir = new File(dirNameCreator.renameFile(f));
    // A directory that already exists is reused as it is.
    subDir.mkdirs();   
    return subDir;
  }
  

  /**
   * Callback method called when another thread has changed it's state.
   * @param thread The InfoThread that fired the event
   * @param fromStatus The status the InfoThread had before
   * @param toStatus The status the InfoThread has after termination
   */
  public synchronized void threadStatusChanged(InfoThread thread, int fromStatus, int toStatus) {

    try {
      if (thread instanceof FileCopyThread) {
        FileCopyThread fct = (FileCopyThread)thread;

        // copy thread has ended: finished or stopped
        if ((toStatus == STATUS_ENDED) || (toStatus == STATUS_STOPPED)) {
          // Streams are closed for stopped threads as well as finished ones.
          fct.getInputStream().close();
          fct.getOutputStream().close();
          if (bakDir!=null) {
            fct.getBackupStream().close();
          }          

          String sfName = fct.getSourceFile().getName();
          
          fireThreadProgress(PT_FILE_COPIED, sfName, 0);          
          
          // Sources are deleted only after a finished copy, never after a stopped one.
          // PT_FILE_DELETED is fired only when the delete succeeded.
          if (deleteAfterTransfer && (toStatus != STATUS_STOPPED) && fct.getSourceFile().delete()) {
            fireThreadProgress(PT_FILE_DELETED, sfName, 0);              
          }
          
          // Stops further events from the ended thread from reaching this dispatcher.
          thread.removeInfoThreadListener(this);
          
          // Frees the slot of the ended thread so the next doCopy can give it another file.
          // A slot that never got a thread holds null.
          for (int i=0;i<avail.length;i++) {
            if (thread.equals(copyThreads[i])) {
              avail[i]=true;
            }
          }
          
          // Checked each time a copy thread ends. It becomes true once every file has been handed
          // out and every slot is free again.
          if (filesToCopy.length<=fileCopyIndex) {
            copyComplete = true;
            for (int i=0;i<avail.length;i++) {
              copyComplete = copyComplete && avail[i];
            }
          }
        }
      }
    } catch (Exception ex) {
      fireThreadException(ex);
    }
  }


  /**
   * Callback method called when InfoThread has progress information
   * @param event The InfoThreadEvent containing all needed details
   */
  public void threadProgress(InfoThreadEvent event) {
    // Copy threads' PT_BYTES_COPIED (10) events pass through unchanged. That value does not clash
    // with this class's types 1 to 7.
    fireThreadProgress(event.getType(), event.getMessage(), event.getValue());
  }

  /**
   * Callback method called when InfoThread got an exception during work.
   * Fires the excetion as 'exception occured' event.
   * @param thread The InfoThread that fired the event
   * @param e The Exception catched
   */
  public void threadException(InfoThread thread, Exception e) {
    fireThreadException(e);
  }  
}
