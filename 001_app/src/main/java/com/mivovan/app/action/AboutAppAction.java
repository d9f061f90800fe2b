package com.mivovan.app.action;

import com.mivovan.app.Application;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *	An action which displays an "about" dialog for the owning Application.
 *
 */
public class AboutAppAction extends AbstractAction {

	/**
	 *	Construct an AboutAppAction for an Application.
	 */
	public AboutAppAction(Application app) {
		this.app = app;
	}
	
	/**
	 *	Display an "About" dialog for the <b>app</b>
	 *
	 *	@param e The ActionEvent which initiated the action.
	 */
	public void actionPerformed(ActionEvent e) {
		// Shows nothing when no MainFrame exists.
		app.about();
	}
	
	private Application app;
}
