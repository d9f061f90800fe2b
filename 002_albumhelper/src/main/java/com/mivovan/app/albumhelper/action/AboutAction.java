/*
 * Shows a modal About dialog centered over the application's main window, which it finds by
 * scanning all open frames for the first MainFrame.
 */
package com.mivovan.app.albumhelper.action;

import com.mivovan.app.Application;
import com.mivovan.app.albumhelper.ui.AboutDialog;
import com.mivovan.app.albumhelper.ui.MainFrame;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AboutAction extends AbstractAction {
    private Application owner;

    public AboutAction(Application owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        MainFrame mf = findMainFrame();
        if (mf != null) {
            AboutDialog dlg = new AboutDialog(owner);
            dlg.setLocationRelativeTo(mf);
            dlg.setModal(true);
            dlg.setVisible(true);
        }
    }

    /**
     * Returns the first MainFrame among the JVM's frames, or null, in which case actionPerformed
     * shows nothing.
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
