package com.mivovan.app.allday.action;

import com.mivovan.app.allday.ui.MainFrame;
import com.mivovan.app.allday.ui.YearPanel;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The action used to go to current year
 */
public class ThisYearAction extends AbstractAction {

  public ThisYearAction(MainFrame owner, String name) {
    super(owner, name);
  }


  /** Performs the default action for this action: go to this year  */
  public void actionPerformed(ActionEvent e) {
    // The year comes from a calendar built for the default time zone and locale.
    int thisYear = new GregorianCalendar().get(Calendar.YEAR);
    YearPanel yp = owner.getYearPanel();
    int currentYear = yp.getYear();
    // Nothing is redrawn or retitled when the panel already shows this year.
    if (currentYear != thisYear) {
      yp.setYear(thisYear);
      owner.setTitle("AllDay " + thisYear);
    }
  }
}
