package com.mivovan.app.albumhelper.kernel;

import com.mivovan.lib.util.InfoThread;
import com.mivovan.web.gallery.AlbumToc;

import ftp.FtpBean;
import ftp.FtpException;
import ftp.FtpObserver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Publishes the source directory to an FTP server as a state machine driven by repeated work()
 * calls: count bytes, connect, create the album directory and upload the tree, update toc.xml,
 * then close. The TS_ values must rise in step order, because each step runs only while pStatus is
 * below its own state. work() stops once pStatus reaches TS_CONNECTION_CLOSED.
 * TS_CREATING_DIRECTORY through TS_FILE_UPLOADED are progress reports within the upload step.
 */
public class PublishThread extends InfoThread implements FtpObserver {

  // work progress information
  // -------------------------

  // the current state
  private int pStatus = TS_NEW;

  // settings provider
  private PublishSettingsProvider psp;

  // total number of bytes contained within the selected
  // source directory; is determined in method
  // determineFiles()
  private long numBytes;

  // ftp client
  private FtpBean ftp;

  // definitions of available processing steps to provide
  // processing progress information
  public static final int TS_NEW = 0;
  public static final int TS_INITIALIZING = 1;
  public static final int TS_READY = 2;
  public static final int TS_DETERMINING_FILES = 3;
  public static final int TS_FILES_DETERMINED = 4;
  public static final int TS_ESTABLISHING_CONNECTION = 5;
  public static final int TS_CONNECTION_ESTABLISHED = 6;
  public static final int TS_UPLOADING_FILES = 7;
  public static final int TS_CREATING_DIRECTORY = 8;
  public static final int TS_OPENING_DIRECTORY = 9;
  public static final int TS_RETURNING_TO_DIRECTORY = 10;
  public static final int TS_UPLOADING_FILE = 11;
  public static final int TS_BYTES_UPLOADED = 12;
  public static final int TS_FILE_UPLOADED = 13;
  public static final int TS_FILES_UPLOADED = 14;
  public static final int TS_UPDATING_TOC = 15;
  public static final int TS_TOC_UPDATED = 16;
  public static final int TS_TOC_NOT_USED = 17;
  public static final int TS_CLOSING_CONNECTION = 18;
  public static final int TS_CONNECTION_CLOSED = 19;

  /**
   * Constructor; PublishThread takes a PublishSettingsProvider
   * which returns values of parameters to run the publishing
   * process.
   */
  public PublishThread(PublishSettingsProvider psp) {
    this.psp = psp;
  }

  /**
   * numBytes must be zero before determineFiles() adds file sizes to it.
   */
  protected void prepareThread() {
    setProgressStatus(TS_INITIALIZING,null,0);
    // reset and initialize all members
    numBytes = 0;
    setProgressStatus(TS_READY,null,0);
  }

  protected boolean stopWorker() {
    // exit immediately
    return true;
  }

  /**
   * Runs one step per call, chosen by pStatus; each step method moves pStatus to the next listed
   * state. A caught exception is reported and work continues. Only TS_CONNECTION_CLOSED ends the
   * loop, so failure paths set it, directly or through closeConnection().
   */
  protected boolean work() {
    try {
      switch(pStatus) {
        case TS_READY:
          determineFiles();
          break;
        case TS_FILES_DETERMINED:
          establishConnection();
          break;
        case TS_CONNECTION_ESTABLISHED:
          uploadFiles();
          break;
        case TS_FILES_UPLOADED:
          updateTOC();
          break;
        case TS_TOC_UPDATED:
          closeConnection();
          break;
        // Skipping the TOC still leads to closing the connection.
        case TS_TOC_NOT_USED:
          closeConnection();
          break;
      }
    }
    catch(Exception ex) {
      fireThreadException(ex);
    }
    // keep working until the connection is closed
    if(pStatus < TS_CONNECTION_CLOSED) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Runs in the remote directory the upload started from, because uploadFiles() returns there
   * before setting TS_FILES_UPLOADED. toc.xml is read and written beside the album directory
   * created there.
   */
  private void updateTOC() {
    try {
      if(psp.getUseToc()) {
        // Guard so the TOC is fetched and rewritten at most once.
        if(pStatus < TS_UPDATING_TOC) {
          setProgressStatus(TS_UPDATING_TOC,null,0);
          boolean createNewToc = false;
          // get TOC from FTP server
          File tocFile =
              new File(psp.getSourceDirectory() + File.separator + "toc.xml");
          try {
            // Overwrites any local toc.xml in the source directory. It is written after the
            // upload, so it is not part of this upload.
            ftp.getBinaryFile("toc.xml", tocFile.getAbsolutePath(), this);
          }
          catch(FtpException ex) {
            // Any FtpException on download is taken to mean the server has no TOC yet.
            createNewToc = true;
          }
          catch(IOException ioex) {
            fireThreadException(ioex);
            // Without the server's TOC there is nothing to update; the connection is closed.
            closeConnection();
            return;
          }
          if(createNewToc) {
            createTOCFile(tocFile);
          }
          else {
            updateTOCFile(tocFile);
          }
          setProgressStatus(TS_TOC_UPDATED,null,0);
        }
      }
      else {
        setProgressStatus(TS_TOC_NOT_USED,null,0);
      }
    }
    catch(Exception ex) {
      fireThreadException(ex);
    }
  }

  /**
   * Appends this album's name, type and upload directory to the downloaded TOC, writes it locally,
   * then replaces the server copy.
   */
  private void updateTOCFile(File tocFile) {
    // write the new TOC file to our source directory,
    // then delete the existing TOC file on the server and replace
    // it with our version.
    try {
      AlbumToc toc = new AlbumToc();
      toc.readToc(tocFile);
      toc.appendEntry(psp.getAlbumName(),
                  psp.getAlbumType(),
                  psp.getNewDirectoryName());
      toc.writeToc(tocFile);
      // now put the new TOC instead of the old
      ftp.fileDelete("toc.xml");
      ftp.putBinaryFile(tocFile.getAbsolutePath(), "toc.xml", this);
    }
    catch(Exception ex) {
      fireThreadException(ex);
    }
  }

  /**
   * Used when the server has no TOC: starts a TOC holding only this album's entry.
   */
  private void createTOCFile(File tocFile) {
    // create a simple XML file
    try {
      AlbumToc toc = new AlbumToc();
      toc.appendEntry(psp.getAlbumName(),
                  psp.getAlbumType(),
                  psp.getNewDirectoryName());
      toc.writeToc(tocFile);
      // now upload the new TOC
      ftp.putBinaryFile(tocFile.getAbsolutePath(), "toc.xml", this);
    }
    catch(Exception ex) {
      fireThreadException(ex);
    }
  }

  /**
   * pStatus is assigned only here, so the dispatch in work() and the listeners always see the same
   * state.
   */
  private void setProgressStatus(int newStatus, Object msg, long value) {
    pStatus = newStatus;
    fireThreadProgress(pStatus,msg,value);
  }

  /**
   * Sums the sizes of all files in the source tree. The total is the value of TS_FILES_DETERMINED;
   * e.g. files of 100 and 250 bytes in any subfolders give 350.
   */
  private void determineFiles() {
    if(pStatus < TS_DETERMINING_FILES) {
      setProgressStatus(TS_DETERMINING_FILES,null,0);
      // determine files to be imported by this thread
      File baseDir = new File(this.psp.getSourceDirectory());
      try {
        determineFilesReentrant(baseDir);
        setProgressStatus(TS_FILES_DETERMINED,null,this.numBytes);
      }
      catch(Exception e) {
        fireThreadException(e);
        // A folder that cannot be listed ends the run before any connection is made.
        setProgressStatus(TS_CONNECTION_CLOSED,null,0);
      }
    }
  }

  /**
   * Recursive: descends into subdirectories and adds plain file sizes to numBytes.
   */
  private void determineFilesReentrant(File dir) throws FileNotFoundException {
    File[] fList = dir.listFiles();
    if(fList == null) {
      throw new FileNotFoundException(dir.getAbsolutePath());
    }
    for(int i=0;i<fList.length;i++) {
      if(fList[i].isDirectory()) {
        determineFilesReentrant(fList[i]);
      }
      else if(fList[i].isFile()) {
        this.numBytes = this.numBytes + fList[i].length();
      }
    }
  }

  /**
   * The FtpBean is created once and reused if this step runs again.
   */
  private void establishConnection() {
    if(pStatus < TS_ESTABLISHING_CONNECTION) {
      setProgressStatus(TS_ESTABLISHING_CONNECTION,
                        this.psp.getFtpServerName(),
                        0);
      try {
        if(ftp == null) {
          ftp = new FtpBean();
        }
        ftp.ftpConnect(psp.getFtpServerName(),
                       psp.getFtpUserName(),
                       psp.getFtpPw());
        setProgressStatus(TS_CONNECTION_ESTABLISHED,null,0);
      }
      catch(Exception e) {
        fireThreadException(e);
        // A failed connect jumps straight to the end state so work() stops; there is no connection
        // to close.
        setProgressStatus(TS_CONNECTION_CLOSED,null,0);
      }
    }
  }

  /**
   * Creates the album directory in the current remote directory and uploads the source tree into
   * it. It then returns to the start directory so the TOC step works there.
   */
  private void uploadFiles() {
    // Keeps the starting remote directory for the return at the end.
    String thisFtpDir = "";
    if(pStatus < TS_UPLOADING_FILES) {
      setProgressStatus(TS_UPLOADING_FILES,null,0);
      try {
        // create and go to destination directory
        thisFtpDir = ftp.getDirectory();
        setProgressStatus(TS_CREATING_DIRECTORY,
                          this.psp.getNewDirectoryName(),
                          0);
        ftp.makeDirectory(this.psp.getNewDirectoryName());
        setProgressStatus(TS_OPENING_DIRECTORY,
                          this.psp.getNewDirectoryName(),
                          0);
        ftp.setDirectory(this.psp.getNewDirectoryName());
      }
      catch(Exception e) {
        fireThreadException(e);
        // Without a target directory nothing is uploaded; closing the connection ends the thread.
        closeConnection();
        return;
      }
      // upload the files
      File baseDir = new File(this.psp.getSourceDirectory());
      doFileUploadReentrant(baseDir);
      // A failed subdirectory has closed the connection; the TOC is left as it is.
      if(pStatus >= TS_CONNECTION_CLOSED) {
        return;
      }
      try {
        // go back to where we came from
        setProgressStatus(TS_RETURNING_TO_DIRECTORY,thisFtpDir,0);
        ftp.setDirectory(thisFtpDir);
        setProgressStatus(TS_FILES_UPLOADED,null,0);
      }
      catch(Exception e) {
        fireThreadException(e);
        closeConnection();
      }
    }
  }

  /**
   * Mirrors the local tree on the server: each subdirectory is created, entered, filled and left
   * again before the next entry.
   */
  private void doFileUploadReentrant(File rootDir) {
    File[] dirs = rootDir.listFiles();

    for(int i=0;i<dirs.length;i++) {
      // A directory failure closes the connection, which is past the upload states. This check
      // and the one after the recursion then stop this level and every enclosing one.
      if(getStatus() >= STATUS_STOPPING ||
         pStatus >= TS_FILES_UPLOADED) {
        break;
      }
      if(dirs[i].isDirectory()) {
        try {
          // create and go to destination directory
          String thisFtpDir = ftp.getDirectory();
          setProgressStatus(TS_CREATING_DIRECTORY,
                            dirs[i].getName(),
                            0);
          ftp.makeDirectory(dirs[i].getName());
          setProgressStatus(TS_OPENING_DIRECTORY,
                            dirs[i].getName(),
                            0);
          ftp.setDirectory(dirs[i].getName());
          // recurse into source subdirectory
          doFileUploadReentrant(dirs[i]);
          if(pStatus >= TS_CONNECTION_CLOSED) {
            break;
          }
          // go back to where we came from
          setProgressStatus(TS_RETURNING_TO_DIRECTORY,thisFtpDir,0);
          ftp.setDirectory(thisFtpDir);
        }
        catch(Exception e) {
          fireThreadException(e);
          closeConnection();
        }
      }
      else if(dirs[i].isFile()) {
        uploadFile(dirs[i]);
      }
    }
  }

  /**
   * Uploads the passed file and informs the invoker
   * about progress through generating ThreadProgressEvents
   */
  private void uploadFile(File aFile) {
    // File events go through fireThreadProgress directly and leave pStatus unchanged, so they do
    // not affect the loop checks above. The value is the file length.
    fireThreadProgress(TS_UPLOADING_FILE,aFile.getName(),aFile.length());
    try {
      // The remote name is the plain file name, relative to the directory currently entered.
      ftp.putBinaryFile(aFile.getAbsolutePath(), aFile.getName(),this);
      fireThreadProgress(TS_FILE_UPLOADED,aFile.getName(),0);
    }
    catch(Exception e) {
      // A failed file is reported, and the walk continues with the next entry.
      fireThreadException(e);
    }
  }

  private void closeConnection() {
    // Runs once. A failed close is reported but still ends in TS_CONNECTION_CLOSED.
    if(pStatus < TS_CLOSING_CONNECTION) {
      setProgressStatus(TS_CLOSING_CONNECTION,null,0);
      try {
        ftp.close();
      }
      catch(Exception e) {
        fireThreadException(e);
      }
      setProgressStatus(TS_CONNECTION_CLOSED,null,0);
    }
  }

  /**
   * Downloads such as toc.xml produce no progress events.
   */
  public void byteRead(int readCount) {
    // nothing to do
  }

  public void byteWrite(int writeCount) {
    // Reports this callback's byte count, not a running total. The overall size to compare against
    // came with TS_FILES_DETERMINED.
    fireThreadProgress(TS_BYTES_UPLOADED,null,writeCount);
  }
}
