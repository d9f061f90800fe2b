package com.mivovan.app.action;

import com.mivovan.app.Application;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 *	An action which invokes the exitApplication method on the owning Application.
 *
 */
public class ExitAction extends AbstractAction {

	/**
	 *	Construct an ExitAction for an Application.
	 */
	public ExitAction(Application app) {
		this.app = app;
		
		// Ctrl+Q triggers this action wherever the accelerator is installed.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
	}
	
	/**
	 *	Ask the application to exit
	 *
	 *	@param e The ActionEvent which initiated the action.
	 */
	public void actionPerformed(ActionEvent e) {
		// The application may refuse through canExit; in that case it only logs and keeps running.
		app.exitApplication();
	}
	
	private Application app;
}
