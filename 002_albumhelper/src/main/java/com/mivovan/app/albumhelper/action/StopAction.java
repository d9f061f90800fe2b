/*
 * Stops the running background task, on Ctrl+H or from the menu. It learns which thread to stop
 * from the task callbacks and keeps it in watchThread. ImageConverter supplies it through
 * processStarted, and transfer and publish threads supply it through STARTING and WORKING status
 * changes. The action starts disabled and is enabled only while a task runs. When invoked, it
 * calls the stop method that belongs to the recorded thread's type.
 */
package com.mivovan.app.albumhelper.action;

import com.mivovan.app.Application;
import com.mivovan.app.albumhelper.AlbumHelper;
import com.mivovan.app.albumhelper.kernel.FileCopyDispatcher;
import com.mivovan.app.albumhelper.kernel.ImageConverter;
import com.mivovan.app.albumhelper.kernel.PublishThread;
import com.mivovan.app.albumhelper.ui.ProgressUpdater;
import com.mivovan.lib.util.InfoThread;
import com.mivovan.lib.util.InfoThreadEvent;
import com.mivovan.lib.util.InfoThreadListener;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class StopAction extends AbstractAction implements ProgressUpdater, InfoThreadListener {
	/**
	 * The task to stop; set by processStarted or threadStatusChanged and cleared only by
	 * processEnded.
	 */
	private Thread watchThread;
	private Application owner;

	public StopAction(Application owner) {
		this.owner = owner;
		// Disabled at creation because no task is running yet.
		setEnabled(false);
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_H, Event.CTRL_MASK));
	}

	/**
	 * Does nothing when no task has been recorded. Only a stopped conversion is logged here;
	 * transfer and publish stops are logged on STATUS_STOPPED.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		// Any thread type other than the three checked is ignored.
		if (watchThread != null) {
			if (watchThread instanceof ImageConverter) {
				((ImageConverter) watchThread).halt();
				Application.log(owner.getResourceString(AlbumHelper.LOG_CONVERSION_STOPPED), this.getClass(), Level.INFO);
			} else if (watchThread instanceof FileCopyDispatcher) {
				((FileCopyDispatcher)watchThread).stopThread();
			} else if (watchThread instanceof PublishThread) {
				((PublishThread)watchThread).stopThread();
			}
		}
	}

	public void processStarted(Thread t, int min, int max) {
		watchThread = t;
		setEnabled(true);
	}

	/**
	 * Called when a conversion ends, which clears the reference so a later stop press does
	 * nothing.
	 */
	public void processEnded() {
		watchThread = null;
		setEnabled(false);
	}

	public void updateProgress(int status, Object tag, int value) {
	}

	/**
	 * Starting and working record the thread and enable stopping. Ended disables the action but
	 * keeps watchThread.
	 */
	public void threadStatusChanged(InfoThread thread, int fromStatus, int toStatus) {
		switch (toStatus) {
			case InfoThread.STATUS_STARTING:
				watchThread = thread;
				setEnabled(true);
				break;
			case InfoThread.STATUS_WORKING:
				watchThread = thread;
				setEnabled(true);
				break;
			case InfoThread.STATUS_ENDED:
				setEnabled(false);
				break;
			case InfoThread.STATUS_STOPPED:
				// The message is chosen by the recorded watchThread rather than the thread
				// argument. Anything that is not a FileCopyDispatcher, including null, is logged
				// as a stopped publish.
				if (watchThread instanceof FileCopyDispatcher) {
					Application.log(owner.getResourceString(AlbumHelper.LOG_TRANSFER_STOPPED), this.getClass(), Level.INFO);
				} else {
					Application.log(owner.getResourceString(AlbumHelper.LOG_PUBLISHING_STOPPED), this.getClass(), Level.INFO);
				}
				break;
		}
	}

	public void threadProgress(InfoThreadEvent event) {
	}

	public void threadException(InfoThread thread, Exception e) {
	}

}
