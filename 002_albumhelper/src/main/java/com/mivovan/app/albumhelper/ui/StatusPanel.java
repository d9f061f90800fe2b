package com.mivovan.app.albumhelper.ui;

import com.mivovan.app.Application;
import com.mivovan.app.albumhelper.kernel.FileCopyDispatcher;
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
      case 1: // starting
        // Show the progress display
        this.progressLabel.setVisible(true);
        this.progress.setVisible(true);
        break;
      case 9: // ended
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
         case 1: // total file number
           Application.log(this.owner.getResourceString("logFilesToCopy") + " " + 
               event.getValue(),
               this.getClass(), Level.INFO);
           break;
         case 2: // total file size
           Application.log(this.owner.getResourceString("logBytesToCopy") + " " + 
               event.getValue(),
               this.getClass(), Level.INFO);
           this.progress.setMinimum(0);
           // counted in kilobytes, so that more than 2 GB fit the progress bar's int range
           this.progress.setMaximum((int)(event.getValue() / 1024));
           this.progress.setValue(0);
           break;
         case 3: // before file
           Application.log(this.owner.getResourceString("logCopyingFile") + " " + 
               event.getMessage() + " (" + event.getValue() + " byte)",
               this.getClass(), Level.INFO);
           break;
         case 6: // directory created
           Application.log(this.owner.getResourceString("logDirCreated") + ": " +
               event.getMessage(),
               this.getClass(), Level.INFO);
           break;
         case 7: // file deleted
           Application.log(this.owner.getResourceString("logFileDeleted") + ": " +
               event.getMessage(),
               this.getClass(), Level.INFO);
           break;
         case 10: // relative progress value
           this.progress.setValue(this.progress.getValue() + ((int)(event.getValue() / 1024)));    
           break;
       }        
     } else if (infoThread instanceof PublishThread) {
       switch (event.getType()) {
         case 1:
           Application.log(this.owner.getResourceString("logPublishingInitializing"),
               this.getClass(), Level.INFO);
           break;
         case 2:
           Application.log(this.owner.getResourceString("logPublishingReady"),
               this.getClass(), Level.INFO);
           break;
         case 3:
           Application.log(this.owner.getResourceString("logPublishingDeterminingFiles"),
               this.getClass(), Level.INFO);
           break;
         case 4:
           Application.log(this.owner.getResourceString("logPublishingFilesDetermined") +
               ", " + event.getValue() + " " +
               this.owner.getResourceString("logPublishingTotalBytes") +
               "",
               this.getClass(), Level.INFO);
           this.progress.setMaximum((int)event.getValue());
           break;
         case 5:
           Application.log(this.owner.getResourceString("logPublishingEstConn") + " " +
               event.getMessage() + "...",
               this.getClass(), Level.INFO);
           break;
         case 6:
           Application.log(this.owner.getResourceString("logPublishingConnEstd"),
               this.getClass(), Level.INFO);
           break;
         case 7:
           Application.log(this.owner.getResourceString("logPublishingUpFiles"),
               this.getClass(), Level.INFO);
           break;
         case 8:
           Application.log(this.owner.getResourceString("logPublishingCreateDir") + " " +
               event.getMessage(),
               this.getClass(), Level.INFO);
           break;
         case 9:
           Application.log(this.owner.getResourceString("logPublishingOpenDir") + " " +
               event.getMessage(),
               this.getClass(), Level.INFO);
           break;
         case 10:
           Application.log(this.owner.getResourceString("logPublishingReturnDir") + " " +
               event.getMessage(),
               this.getClass(), Level.INFO);
           break;
         case 11:
           Application.log(this.owner.getResourceString("logPublishingUpFile") + " " +
               event.getMessage() + ", " + event.getValue() + " byte",
               this.getClass(), Level.INFO);
           break;
         case 12: // relative progress value
           this.progress.setValue(this.progress.getValue() + ((int)event.getValue()));    
           break;
         case 13:
           Application.log(this.owner.getResourceString("logPublishingFileUpld") + " " +
               event.getMessage(),
               this.getClass(), Level.INFO);
           break;
        case 14:
           Application.log(this.owner.getResourceString("logPublishingFilesUpld"),
               this.getClass(), Level.INFO);
           break;
        case 15:
          Application.log(this.owner.getResourceString("logPublishingUpdatingToc"),
              this.getClass(), Level.INFO);
           break;
        case 16:
          Application.log(this.owner.getResourceString("logPublishingTocUpdated"),
              this.getClass(), Level.INFO);
          break;
        case 17:
          Application.log(this.owner.getResourceString("logPublishingTocNotUsed"),
              this.getClass(), Level.INFO);
          break;
         case 18:
           Application.log(this.owner.getResourceString("logPublishingClosingConn"),
               this.getClass(), Level.INFO);
             break;
         case 19:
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
