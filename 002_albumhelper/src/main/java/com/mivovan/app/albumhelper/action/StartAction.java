/*
 * Starts the background task that matches the main window's selected tab: a file transfer, an
 * image conversion, or a publish for one of the publish tabs. Afterwards it switches the window to
 * its last tab. Before it starts, each task is wired to the status bar, to the stop and exit
 * actions fetched from the owner by key, and to this action. That lets start and exit disable
 * themselves and stop enable itself for the task's lifetime. Transfer and publish report through
 * InfoThreadListener status changes, while conversion reports through ProgressUpdater callbacks.
 */
package com.mivovan.app.albumhelper.action;

import com.mivovan.app.Application;
import com.mivovan.app.albumhelper.AlbumHelper;
import com.mivovan.app.albumhelper.kernel.FileCopyDispatcher;
import com.mivovan.app.albumhelper.kernel.ImageConverter;
import com.mivovan.app.albumhelper.kernel.PublishThread;
import com.mivovan.app.albumhelper.ui.MainFrame;
import com.mivovan.app.albumhelper.ui.ProgressUpdater;
import com.mivovan.lib.util.InfoThread;
import com.mivovan.lib.util.InfoThreadEvent;
import com.mivovan.lib.util.InfoThreadListener;

import java.awt.Event;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class StartAction extends AbstractAction implements ProgressUpdater, InfoThreadListener {

	private Application owner;

	public StartAction(Application owner) {
		this.owner = owner;
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, Event.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		MainFrame mf = findMainFrame();
		if (mf != null) {
			// Tabs after TAB_PROCESS and before the last one (index getTabCount()-1) count as
			// publish tabs. Selecting the last tab itself starts nothing.
			int tabNo = mf.getActiveTab();
			switch (tabNo) {
				case MainFrame.TAB_TRANSFER:
					doTransfer(mf);
					break;
				case MainFrame.TAB_PROCESS:
					doProcess(mf);
					break;
				default:
					if (tabNo > MainFrame.TAB_PROCESS && tabNo < (mf.getTabCount() - 1)) {
						doPublish(mf);
					}
					break;
			}
			// Runs even when no task was started, so pressing start always ends on the last tab.
			mf.setActiveTab(mf.getTabCount()-1);
		}
	}

	private void doTransfer(MainFrame mf) {
		File src = new File(mf.getSourceDirectory());
		File dest = new File(mf.getDestinationDirectory());

		FileCopyDispatcher fcd = new FileCopyDispatcher(src, dest);
		// A backup directory is passed only when backup is chosen; otherwise the dispatcher gets
		// none.
		if (mf.getDoBackup()) {
			fcd.setBackupDirectory(new File(mf.getBackupDirectory()));
		}
		fcd.setCreateSubdirectory(mf.getCreateSubdir());
		fcd.setChangeName(mf.getDoRename());
		fcd.setDeleteAfterTransfer(mf.getDeleteAfterCopy());
		fcd.setMaximumThreadCount(1);

		fcd.addInfoThreadListener(mf.getStatusBar());
		// The casts rely on initActions registering StopAction and ExitAction under these keys;
		// another action class there would cause a ClassCastException.
		fcd.addInfoThreadListener((InfoThreadListener)owner.getAction(AlbumHelper.ACTION_STOP_CONVERSION));
		fcd.addInfoThreadListener((InfoThreadListener)owner.getAction(AlbumHelper.ACTION_EXIT_APP));

		// This action listens as well, so it disables itself and logs the start and end of the
		// transfer.
		fcd.addInfoThreadListener(this);

		fcd.start();
	}

	/**
	 * Conversion uses ProgressUpdater callbacks, and processStarted hands the running thread to
	 * StopAction so that stop can later halt it.
	 */
	private void doProcess(MainFrame mf) {
		Application.log(owner.getResourceString(AlbumHelper.LOG_CONVERSION_INITIATED), this.getClass(), Level.INFO);
		ImageConverter ic = new ImageConverter(owner);

		ic.addProgressListener((ProgressUpdater)owner.getAction(AlbumHelper.ACTION_EXIT_APP));
		ic.addProgressListener((ProgressUpdater)owner.getAction(AlbumHelper.ACTION_STOP_CONVERSION));

		ic.setSettingsProvider(mf.getSettingsProvider());

		ic.addProgressListener(mf.getStatusBar());
		ic.addProgressListener(this);
		ic.start();
	}

	private void doPublish(MainFrame mf) {
		// The provider index is the tab index minus TAB_PUBLISH, so the first publish tab maps to
		// provider 0. For example, if TAB_PUBLISH were 2, tab 4 would use provider 2.
		PublishThread pt = new PublishThread(mf.getPublishSettingsProvider(mf.getActiveTab()-MainFrame.TAB_PUBLISH));
		pt.setIdleMillis(100L);

		pt.addInfoThreadListener(this);
		pt.addInfoThreadListener(mf.getStatusBar());
		pt.addInfoThreadListener((InfoThreadListener) owner.getAction(AlbumHelper.ACTION_STOP_CONVERSION));
		pt.addInfoThreadListener((InfoThreadListener) owner.getAction(AlbumHelper.ACTION_EXIT_APP));

		pt.start();
	}

	/**
	 * Returns the first MainFrame among the JVM's frames, or null, in which case actionPerformed
	 * starts nothing.
	 */
	private MainFrame findMainFrame() {
		Frame[] frames = MainFrame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof MainFrame) {
				return (MainFrame) frames[i];
			}
		}
		return null;
	}

	/**
	 * ImageConverter callbacks disable this action for the length of a conversion and enable it
	 * again afterwards.
	 */
	public void processStarted(Thread t, int min, int max) {
		setEnabled(false);
	}

	public void processEnded() {
		setEnabled(true);
	}

	public void updateProgress(int status, Object tag, int value) {
	}

	/**
	 * Working logs start details and ended logs the end. Any thread that is not a
	 * FileCopyDispatcher is logged as publishing.
	 */
	public void threadStatusChanged(InfoThread thread, int fromStatus, int toStatus) {
		switch (toStatus) {
			case InfoThread.STATUS_STARTING:
				setEnabled(false);
				break;
			case InfoThread.STATUS_WORKING:
				if (thread instanceof FileCopyDispatcher) {
					FileCopyDispatcher fcd = (FileCopyDispatcher)thread;
					Application.log(owner.getResourceString(AlbumHelper.LOG_TRANSFER_STARTED), this.getClass(), Level.INFO);
					Application.log(owner.getResourceString(AlbumHelper.LOG_FROM_DIRECTORY) + ": " + fcd.getSrcDir(), this.getClass(), Level.INFO);
					Application.log(owner.getResourceString(AlbumHelper.LOG_TO_DIRECTORY) + ": " + fcd.getDestDir(), this.getClass(), Level.INFO);
				} else {
					Application.log(owner.getResourceString(AlbumHelper.LOG_PUBLISHING_STARTED), this.getClass(), Level.INFO);
				}

				setEnabled(false);
				break;
			case InfoThread.STATUS_ENDED:
				if (thread instanceof FileCopyDispatcher) {
					Application.log(owner.getResourceString(AlbumHelper.LOG_TRANSFER_ENDED), this.getClass(), Level.INFO);
				} else {
					Application.log(owner.getResourceString(AlbumHelper.LOG_PUBLISHING_ENDED), this.getClass(), Level.INFO);
				}
				setEnabled(true);
				break;
		}
	}

	public void threadProgress(InfoThreadEvent event) {
	}

	public void threadException(InfoThread thread, Exception e) {
	}
}
