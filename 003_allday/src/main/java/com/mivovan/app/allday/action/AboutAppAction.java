package com.mivovan.app.allday.action;

import com.mivovan.app.allday.ui.AboutDialog;
import com.mivovan.app.allday.ui.MainFrame;

import java.awt.event.ActionEvent;

/**
 * The action showing the about dialog
 */
public class AboutAppAction extends AbstractAction {

  public AboutAppAction(MainFrame owner, String name) {
    super(owner, name);
  }


  /** Performs the default action for this action: show the about dialog over the main window */
  public void actionPerformed(ActionEvent e) {
    AboutDialog dlg = new AboutDialog(owner, owner.getResourceString("aboutDialogTitle", "About AllDay"));
    dlg.setLocationRelativeTo(owner);
    dlg.setVisible(true);
  }
}
