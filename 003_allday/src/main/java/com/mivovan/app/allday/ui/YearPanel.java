/*
 * Lays out twelve MonthBox tables for one year in a four-column grid, each under its month name.
 * Every box's model takes the settings that PrefsDialog stores. The panel starts hidden and cannot
 * take focus. setYear points each box at the first day of its month in the new year, then
 * markToday marks today's date when that year is the current one.
 */
package com.mivovan.app.allday.ui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class YearPanel extends JPanel {
  public YearPanel(int year) {
    setRequestFocusEnabled(false);
    setFocusable(false);
    this.year = year;

    this.setVisible(false);
    buildView();
  }

  public void setYear(int year) {

	this.year = year;
    // Each box gets its own fresh calendar, so no two boxes share one.
    for (int month = 0; month <= 11; month++) {
      mb[month].setCalendar(new GregorianCalendar(year, month, 1));
    }

    markToday();
  }

  public int getYear() {
	return year;
  }

  private Color getColorFromRGB(int rgb) {
	return new Color(rgb);
  }

  /**
   * Months go four to a grid row, and each uses two grid rows: the name label above the box.
   * Example: May (index 4) wraps to gx 0, gy 2, so its label sits at (0, 2) and its box at (0, 3).
   */
  private void buildView() {
    GridBagLayout g = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(g);
    setBackground(Color.WHITE);

    int gx = 0;
    int gy = 0;
    String[] months = new DateFormatSymbols().getMonths();

    // Settings are read only while building, so later changes made in PrefsDialog reach only
    // panels built afterwards.
    Preferences prefs = Preferences.userNodeForPackage(PrefsDialog.class);

    for (int month = 0; month <= 11; month++) {
      MonthBoxModel model = new MonthBoxModel();
      // If reading a setting fails, the exception is printed and the model keeps its defaults for
      // any settings not yet applied.
      try {
        model.setSundayDay(prefs.getInt(PrefsDialog.PREFSID_SUNDAY_DAY_OF_WEEK, Calendar.SUNDAY));

        Color color = new Color(prefs.getInt(PrefsDialog.PREFSID_SUNDAY_COLOR, Color.RED.getRGB()));
        model.setSundayColor(color);

        model.setFirstDayOfWeek(prefs.getInt(PrefsDialog.PREFSID_FIRST_DAY_OF_WEEK, Calendar.MONDAY));

        color = new Color(prefs.getInt(PrefsDialog.PREFSID_HEADER_COLOR, new Color(0, 51, 153).getRGB()));
        model.setHeaderColor(color);
      }
      catch (Exception ex) {
		ex.printStackTrace();
      }

      mb[month] = new MonthBox(model, new GregorianCalendar(year, month, 1));

      JLabel lb = new JLabel(months[month]);
      lb.setVerticalAlignment(SwingConstants.BOTTOM);
      addGridBagComponent(this, lb, g, c, gx, gy, GridBagConstraints.CENTER, 1, 1, GridBagConstraints.BOTH, 0.25, 0.33);
      addGridBagComponent(this, mb[month], g, c, gx, gy + 1, GridBagConstraints.CENTER, 1, 1, GridBagConstraints.BOTH, 0.25, 0.33);

      gx++;
      if (gx > 3) {
        gx = 0;
        gy += 2;
      }
    }

    markToday();
  }

  /**
   * Only the box whose index matches the current month is touched: it gets today's date when the
   * shown year is the current year, otherwise 0 to clear its tint.
   */
  private void markToday() {
    GregorianCalendar today = new GregorianCalendar();
    if (today.get(Calendar.YEAR) == year) {
      mb[today.get(Calendar.MONTH)].setToday(today.get(Calendar.DATE));
    }
    else {
      mb[today.get(Calendar.MONTH)].setToday(0);
    }
  }

  private void addGridBagComponent(JComponent container,
                                   JComponent comp,
                                   GridBagLayout g,
                                   GridBagConstraints c,
                                   int gx, int gy,
                                   int anchor,
                                   int gridWidth, int gridHeight,
                                   int fill,
                                   double weightX, double weightY)
  {
    c.gridx = gx;
    c.gridy = gy;
    c.anchor = anchor;
    c.insets = new Insets(2, 2, 2, 2);
    c.ipadx = 2;
    c.ipady = 2;
    c.gridwidth = gridWidth;
    c.gridheight = gridHeight;
    c.fill = fill;
    c.weightx = weightX;
    c.weighty = weightY;
    g.setConstraints(comp, c);
    container.add(comp);
  }

  /**
   * One box per month, indexed 0 to 11 like Calendar.MONTH.
   */
  private MonthBox[] mb = new MonthBox[12];
  private int year;

}
