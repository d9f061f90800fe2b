package com.mivovan.app.action;

import com.mivovan.app.Application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 *	An action which invokes the help content browser of the application.
 *
 */
public class HelpContentsAction extends AbstractAction {

	/**
	 *	Construct a HelpContentsAction
	 */
	public HelpContentsAction() {
		// F1 with no modifier keys.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		
		try {
			// Use JavaHelp
			HelpBroker hb = Application.getHelpBroker();
			// The broker is read once, here. If help failed to load, helpListener stays null.
			if(hb != null) {
				helpListener = new CSH.DisplayHelpFromSource(hb);
			}
		} 
		catch(Exception e) {
			Application.logStackTrace(e, getClass());
		}
	}
	
	/**
	 *	Invoke help with the main content tab showing
	 *
	 *	@param e The ActionEvent which initiated the action.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// With a null helpListener, this throws a NullPointerException, which is caught and
			// logged below.
			helpListener.actionPerformed(e);
		}
		catch(Exception ex) {
			Application.logStackTrace(ex, getClass());
		}
	}
	
	private ActionListener helpListener;
}
