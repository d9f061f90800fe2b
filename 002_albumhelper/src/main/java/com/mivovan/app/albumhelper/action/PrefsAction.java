/*
 * Opens the modal preferences dialog on Ctrl+R. After the dialog closes, it rebuilds the main
 * window's publish panels if the stored publish count has changed. The count is read from the user
 * Preferences node of the PrefsDialog package before and after the dialog. The comparison works
 * because setVisible on a modal dialog blocks until the dialog is closed.
 */
package com.mivovan.app.albumhelper.action;

import com.mivovan.app.Application;
import com.mivovan.app.MenuApplication;
import com.mivovan.app.albumhelper.ui.MainFrame;
import com.mivovan.app.albumhelper.ui.PrefsDialog;

import java.awt.Event;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class PrefsAction extends AbstractAction {
    private Application owner;
    public static final String RK_PREFS_DLG_TITLE = "prefsDialogTitle";


    public PrefsAction(Application owner) {
	    this.owner = owner;
	    putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, Event.CTRL_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        Preferences prefs = Preferences.userNodeForPackage(PrefsDialog.class);
        // Read before the dialog opens, defaulting to 1 when the key is absent. For example, 1
        // before and 3 after triggers a rebuild, while an unchanged count leaves the panels alone.
        int publishCount = prefs.getInt("publishcount", 1);

        MainFrame mf = findMainFrame();

	    PrefsDialog pd = new PrefsDialog((MenuApplication)owner, mf, owner.getResourceString(RK_PREFS_DLG_TITLE));
        pd.setLocationRelativeTo(mf);
        pd.setModal(true);
        pd.setVisible(true);

        if (publishCount != prefs.getInt("publishcount", 1)) {
            mf.buildPublishPanels((MenuApplication)owner);
        }
    }

    /**
     * Returns the first MainFrame among the JVM's frames, or null if none exists.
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
}
