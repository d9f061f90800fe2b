package com.mivovan.app.albumhelper.ui;

import com.mivovan.app.Application;
import com.mivovan.app.albumhelper.kernel.FileCopyDispatcher;
import com.mivovan.app.albumhelper.kernel.FileCopyThread;
import com.mivovan.app.albumhelper.kernel.PublishThread;
import com.mivovan.lib.util.InfoThread;
import com.mivovan.lib.util.InfoThreadEvent;
import com.mivovan.lib.util.InfoThreadListener;

import java.awt.BorderLayout;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Panel that displays the current status of a thread.<br>
 * A status panel should listen to a thread status.
 */
public class StatusPanel extends JPanel implements ProgressUpdater, InfoThreadListener  {
  private JLabel progressLabel;
  private JProgressBar progress;
  private Application owner;

  /**
   * Constructs the panel.
   * 
   * @param aowner the owner application
   */
  public StatusPanel(Application aowner) {
    this.owner = aowner;
    this.setLayout(new BorderLayout());
    this.progressLabel = new JLabel(aowner.getResourceString("progressLabel"));
    this.progress = new JProgressBar();
    this.add(this.progressLabel, BorderLayout.WEST);
    this.add(this.progress, BorderLayout.CENTER);
    this.progressLabel.setVisible(false);
    this.progress.setVisible(false);
  }

  /**
   * Signals that the status of the thread has been changed.
   * 
   * @param thread the thread
   * @param oldStatus the old status of the thread
   * @param newStatus the new status of the thread
   */
  public void threadStatusChanged(InfoThread thread, int oldStatus, int newStatus) {
    switch (newStatus) {
      case InfoThread.STATUS_STARTING:
        // Show the progress display
        this.progressLabel.setVisible(true);
        this.progress.setVisible(true);
        break;
      case InfoThread.STATUS_ENDED:
        this.processEnded();
        break;
    }    
  }

  /**
   * Signals that another thread progress event has been dispatched.
   * 
   * @param event the dispatched thread progress event
   */
 public void threadProgress(InfoThreadEvent event) {
   Object source = event.getSource();
   if (source instanceof InfoThread) {
     InfoThread infoThread = (InfoThread)source;
     if (infoThread instanceof FileCopyDispatcher) {
       switch (event.getType()) {
         case FileCopyDispatcher.PT_FILES_DETERMINED: // total file number
           Application.log(this.owner.getResourceString("logFilesToCopy") + " " + 
               event.getValue(),
               this.getClass(), Level.INFO);
           break;
         case FileCopyDispatcher.PT_BYTES_DETERMINED: // total file size
           Application.log(this.owner.getResourceString("logBytesToCopy") + " " + 
               event.getValue(),
               this.getClass(), Level.INFO);
           this.progress.setMinimum(0);
           // counted in kilobytes, so that more than 2 GB fit the progress bar's int range
           this.progress.setMaximum((int)(event.getValue() / 1024));
           this.progress.setValue(0);
           break;
         case FileCopyDispatcher.PT_COPYING_FILE: // before file
           Application.log(this.owner.getResourceString("logCopyingFile") + " " + 
               event.getMessage() + " (" + event.getValue() + " byte)",
               this.getClass(), Level.INFO);
           break;
         case FileCopyDispatcher.PT_DIRECTORY_CREATED:
           Application.log(this.owner.getResourceString("logDirCreated") + ": " +
               event.getMessage(),
               this.getClass(), Level.INFO);
           break;
         case FileCopyDispatcher.PT_FILE_DELETED:
           Application.log(this.owner.getResourceString("logFileDeleted") + ": " +
               event.getMessage(),
               this.getClass(), Level.INFO);
           break;
         case FileCopyThread.PT_BYTES_COPIED: // relative progress value
           this.progress.setValue(this.progress.getValue() + ((int)(event.getValue() / 1024)));    
           break;
       }        
     } else if (infoThread instanceof PublishThread) {
       switch (event.getType()) {
         case PublishThread.TS_INITIALIZING:
           Application.log(this.owner.getResourceString("logPublishingInitializing"),
               this.getClass(), Level.INFO);
           break;
         case PublishThread.TS_READY:
           Application.log(this.owner.getResourceString("logPublishingReady"),
               this.getClass(), Level.INFO);
           break;
         case PublishThread.TS_DETERMINING_FILES:
           Application.log(this.owner.getResourceString("logPublishingDeterminingFiles"),
               this.getClass(), Level.INFO);
           break;
         case PublishThread.TS_FILES_DETERMINED:
           Application.log(this.owner.getResourceString("logPublishingFilesDetermined") +
               ", " + event.getValue() + " " +
               this.owner.getResourceString("logPublishingTotalBytes") +
               "",
               this.getClass(), Level.INFO);
           this.progress.setMaximum((int)event.getValue());
           break;
         case PublishThread.TS_ESTABLISHING_CONNECTION:
           Application.log(this.owner.getResourceString("logPublishingEstConn") + " " +
               event.getMessage() + "...",
               this.getClass(), Level.INFO);
           break;
         case PublishThread.TS_CONNECTION_ESTABLISHED:
           Application.log(this.owner.getResourceString("logPublishingConnEstd"),
               this.getClass(), Level.INFO);
           break;
         case PublishThread.TS_UPLOADING_FILES:
           Application.log(this.owner.getResourceString("logPublishingUpFiles"),
               this.getClass(), Level.INFO);
           break;
         case PublishThread.TS_CREATING_DIRECTORY:
           Application.log(this.owner.getResourceString("logPublishingCreateDir") + " " +
               event.getMessage(),
               this.getClass(), Level.INFO);
           break;
         case PublishThread.TS_OPENING_DIRECTORY:
           Application.log(this.owner.getResourceString("logPublishingOpenDir") + " " +
               event.getMessage(),
               this.getClass(), Level.INFO);
           break;
         case PublishThread.TS_RETURNING_TO_DIRECTORY:
           Application.log(this.owner.getResourceString("logPublishingReturnDir") + " " +
               event.getMessage(),
               this.getClass(), Level.INFO);
           break;
         case PublishThread.TS_UPLOADING_FILE:
           Application.log(this.owner.getResourceString("logPublishingUpFile") + " " +
               event.getMessage() + ", " + event.getValue() + " byte",
               this.getClass(), Level.INFO);
           break;
         case PublishThread.TS_BYTES_UPLOADED: // relative progress value
           this.progress.setValue(this.progress.getValue() + ((int)event.getValue()));    
           break;
         case PublishThread.TS_FILE_UPLOADED:
           Application.log(this.owner.getResourceString("logPublishingFileUpld") + " " +
               event.getMessage(),
               this.getClass(), Level.INFO);
           break;
        case PublishThread.TS_FILES_UPLOADED:
           Application.log(this.owner.getResourceString("logPublishingFilesUpld"),
               this.getClass(), Level.INFO);
           break;
        case PublishThread.TS_UPDATING_TOC:
          Application.log(this.owner.getResourceString("logPublishingUpdatingToc"),
              this.getClass(), Level.INFO);
           break;
        case PublishThread.TS_TOC_UPDATED:
          Application.log(this.owner.getResourceString("logPublishingTocUpdated"),
              this.getClass(), Level.INFO);
          break;
        case PublishThread.TS_TOC_NOT_USED:
          Application.log(this.owner.getResourceString("logPublishingTocNotUsed"),
              this.getClass(), Level.INFO);
          break;
         case PublishThread.TS_CLOSING_CONNECTION:
           Application.log(this.owner.getResourceString("logPublishingClosingConn"),
               this.getClass(), Level.INFO);
             break;
         case PublishThread.TS_CONNECTION_CLOSED:
           Application.log(this.owner.getResourceString("logPublishingConnClosed"),
               this.getClass(), Level.INFO);
             break;
      }
    }
  }
}

 public void threadException(InfoThread thread, Exception e) {
   Application.logStackTrace(e, this.getClass());
 }

  /**
   * Signals that a process has started.
   * 
   * @param processThread the thread of the process
   * @param min the minimum progress value of the started process
   * @param max the maximum progress value of the started process
   */
  public void processStarted(Thread processThread, int min, int max) {
    this.progressLabel.setVisible(true);
    this.progress.setVisible(true);
    this.progress.setMinimum(min);
    this.progress.setMaximum(max);
    this.progress.setValue(min);
  }

  /**
   * Signals that a started process has ended (especially the progress bar and
   * progress label should be reset now).
   */
  public void processEnded() {
    this.progress.setValue(0);
    this.progressLabel.setVisible(false);
    this.progress.setVisible(false);
  }

  /**
   * Updates the displayed progress due to the processed object.
   * 
   * @param eventType the number of the event type
   * @param message an message object that describes how the progress
   *     is to be displayed
   * @param value the new progress value
   */
  public void updateProgress(int eventType, Object message, int value) {
    Application.log(owner.getResourceString("logConvertingFile") + ": " +
        message.toString(),
        this.getClass(), Level.INFO);
    this.progress.setValue(value);
  }
}
