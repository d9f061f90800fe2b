/*
 * Quits the application from the menu or Ctrl+Q, logging a termination message first. It listens
 * both to image conversion callbacks and to background thread status. It disables itself while a
 * task runs and enables itself again when the task ends, so exit cannot be chosen mid task.
 */
package com.mivovan.app.albumhelper.action;

import com.mivovan.app.Application;
import com.mivovan.app.albumhelper.AlbumHelper;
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

public class ExitAction extends AbstractAction implements ProgressUpdater, InfoThreadListener {
	private Application owner;
	public ExitAction(Application owner) {
		this.owner = owner;
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q, Event.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent actionEvent) {
		if (canExit()) {
			Application.log(owner.getResourceString(AlbumHelper.LOG_APP_TERMINATED), this.getClass(), Level.INFO);
			System.exit(0);
		}
	}

	/**
	 * Returns true unconditionally, so actionPerformed exits whenever it is invoked.
	 */
	public boolean canExit() {
		return true;
	}

	/**
	 * ImageConverter callbacks: disabled when a conversion starts and enabled when it ends;
	 * progress values are ignored.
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
	 * Starting and working disable the action and ended enables it again. Any other status leaves it
	 * unchanged.
	 */
	public void threadStatusChanged(InfoThread thread, int fromStatus, int toStatus) {
		switch (toStatus) {
			case InfoThread.STATUS_STARTING:
				setEnabled(false);
				break;
			case InfoThread.STATUS_WORKING:
				setEnabled(false);
				break;
			case InfoThread.STATUS_ENDED:
				setEnabled(true);
				break;
		}
	}

	public void threadProgress(InfoThreadEvent event) {
	}

	public void threadException(InfoThread thread, Exception e) {
	}
}
