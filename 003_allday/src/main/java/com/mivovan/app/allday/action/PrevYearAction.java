package com.mivovan.app.allday.action;

import com.mivovan.app.allday.ui.MainFrame;
import com.mivovan.app.allday.ui.YearPanel;

import java.awt.event.ActionEvent;

/**
 * The action used to go to previous year
 */
public class PrevYearAction extends AbstractAction {

  public PrevYearAction(MainFrame owner, String name) {
    super(owner, name);
  }


  /** Performs the default action for this action: go to previous year  */
  public void actionPerformed(ActionEvent e) {
    YearPanel yp = owner.getYearPanel();
    int newYear = yp.getYear();
    // The panel is changed first, then the title is set to "AllDay " plus the new year to match
    // it.
    newYear--;
    yp.setYear(newYear);
    owner.setTitle("AllDay " + newYear);
  }
}
