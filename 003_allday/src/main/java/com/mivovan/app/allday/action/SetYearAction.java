package com.mivovan.app.allday.action;

import com.mivovan.app.allday.ui.MainFrame;
import com.mivovan.app.allday.ui.YearPanel;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * The action used to set a given year
 */
public class SetYearAction extends AbstractAction {

  public SetYearAction(MainFrame owner, String name) {
    super(owner, name);
  }


  /** Performs the default action for this action: set the current year */
  public void actionPerformed(ActionEvent e) {
    YearPanel yp = owner.getYearPanel();
    int currentYear = yp.getYear();
    try {
      // parseInt throws NumberFormatException for non-numeric input. The year then stays as it was
      // and the user is told why.
      int newYear = getYear(currentYear);
      // An unchanged year, including a cancelled dialog, leaves the panel and title untouched.
      if (newYear != currentYear) {
         yp.setYear(newYear);
         owner.setTitle("AllDay " + newYear);
      }
    } catch (NumberFormatException ex)  {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(null, ex.getMessage(),
                                    owner.getResourceString("setYearPaneTitle", "Set Year"),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }


  /** Displays an dialog to let the user enter a year */
  private int getYear(int initialYear) {
    Object input =
            JOptionPane.showInputDialog
                    (null,  // may use AllDay's frame here
                            owner.getResourceString("setYearPaneText", "Set year to:"),
                            owner.getResourceString("setYearPaneTitle", "Set Year"),
                            JOptionPane.QUESTION_MESSAGE, null, null, new Integer(initialYear));
    if (input != null) {
      return Integer.parseInt(input.toString());
    } else {
      return initialYear;
    }
  }
}
