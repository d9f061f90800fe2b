package com.mivovan.app.allday.action;

import com.mivovan.app.allday.ui.MainFrame;
import com.mivovan.app.allday.ui.PrefsDialog;
import com.mivovan.app.allday.ui.YearPanel;

import java.awt.event.ActionEvent;

/**
 * The action editing the preferences
 */
public class EditPrefsAction extends AbstractAction {

  public EditPrefsAction(MainFrame owner, String name) {
    super(owner, name);
  }


  /**
   * Performs the default action for this action: show the preferences dialog, then rebuild the
   * year view for the year shown, since YearPanel reads the preferences only when it is built.
   */
  public void actionPerformed(ActionEvent e) {
    PrefsDialog dlg = new PrefsDialog(owner, owner.getResourceString("prefsDialogTitle", "Preferences"));
    dlg.setLocationRelativeTo(owner);
    dlg.setVisible(true);

    owner.setYearPanel(new YearPanel(owner.getYearPanel().getYear()));
    owner.validate();
    owner.repaint();
  }
}
