/*
 * Opens the application's JavaHelp contents on F1 or from the menu. The help listener is built
 * once, at construction, from the application's help broker. When no broker is returned, no
 * listener is built. Exceptions during setup or while displaying help are logged as stack traces
 * instead of propagating.
 */
package com.mivovan.app.albumhelper.action;

import com.mivovan.app.Application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class HelpContentsAction extends AbstractAction {

	public static final String WELCOME_HELP_ID = "item1";

    private ActionListener helpListener;

    public HelpContentsAction() {
    	putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));

        try {
	        HelpBroker hb = Application.getHelpBroker();
            if (hb != null) {
                helpListener = new CSH.DisplayHelpFromSource(hb);
            }
        } catch (Exception e) {
            Application.logStackTrace(e, this.getClass());
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {
            helpListener.actionPerformed(e);
        } catch (Exception ex) {
            Application.logStackTrace(ex, this.getClass());
        }
    }
}
