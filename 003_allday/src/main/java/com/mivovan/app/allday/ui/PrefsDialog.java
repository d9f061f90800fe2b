/*
 * Edits the year-view settings and stores them under four short keys in the user Preferences node
 * for this package. initDialog builds one tab with a sunday-day combo and color, a
 * first-day-of-week combo and a header color. loadPrefs then fills these controls from stored
 * values or from the same defaults MonthBoxModel uses. An action from okButton runs savePrefs
 * before the superclass handles the event, and YearPanel reads the same keys when it builds its
 * month boxes.
 */
package com.mivovan.app.allday.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

public class PrefsDialog extends DialogShell implements ActionListener {

  public PrefsDialog(Frame parent, String title) {
    super(parent, title);
    initDialog();
  }

  /**
   * One GridBagLayout and one constraints object serve both panels; addGridBagComponent rewrites
   * every constraint field on each call, so no value leaks from the previous component.
   */
  private void initDialog() {
    GridBagLayout g = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    // sunday day and color
    JPanel sundayPanel = new JPanel(g);
    sundayPanel.setBorder(new TitledBorder(mf.getResourceString("sundayPanelTitle", "sunday / Sabbath")));
    addGridBagComponent(sundayPanel, new JLabel(mf.getResourceString("sundayDayOfWeekLabel", "Day of week:")), g, c, 0, 0, GridBagConstraints.EAST);

    // getWeekdays is indexed by the Calendar day constants with an unused slot 0, so starting at 1
    // makes combo index i stand for day constant i + 1.
    String[] wkDays = dateFormatSymbols.getWeekdays();
    sundayDayOfWeek = new JComboBox();
    for (int i = 1; i < wkDays.length; i++) {
      sundayDayOfWeek.addItem(wkDays[i]);
    }
    addGridBagComponent(sundayPanel, sundayDayOfWeek, g, c, 1, 0, GridBagConstraints.WEST);
    sundayColor = new ColorPanel(mf.getResourceString("sundayColorLabel", "Color:"), Color.RED);
    addGridBagComponent(sundayPanel, sundayColor, g, c, 0, 1, GridBagConstraints.CENTER, 2, 1, GridBagConstraints.HORIZONTAL, 1.0, 1.0);

    // yearview tab
    JPanel yvPrefsPanel = new JPanel(g);
    addGridBagComponent(yvPrefsPanel, sundayPanel, g, c, 0, 0, GridBagConstraints.CENTER, 2, 1, GridBagConstraints.HORIZONTAL, 1.0, 1.0);
    addGridBagComponent(yvPrefsPanel, new JLabel(mf.getResourceString("firstDayOfWeekLabel", "First day of week:")), g, c, 0, 1, GridBagConstraints.EAST);

    firstDayOfWeek = new JComboBox();
    for (int i = 1; i < wkDays.length; i++) {
      firstDayOfWeek.addItem(wkDays[i]);
    }
    addGridBagComponent(yvPrefsPanel, firstDayOfWeek, g, c, 1, 1, GridBagConstraints.WEST);

    headerColor = new ColorPanel(mf.getResourceString("headerColorLabel", "Header color:"), new Color(0, 51, 153));
    addGridBagComponent(yvPrefsPanel, headerColor, g, c, 0, 2, GridBagConstraints.CENTER, 2, 1, GridBagConstraints.HORIZONTAL, 1.0, 1.0);

    JTabbedPane yearPanel = new JTabbedPane();
    yearPanel.add(mf.getResourceString("yearViewTabLabel", "Year View"), yvPrefsPanel);

    Container contentPane = super.getContentPane();
    contentPane.add(yearPanel, BorderLayout.CENTER);

    // The controls must exist before loadPrefs selects values in them, and pack runs last so the
    // sizes reflect the loaded state.
    loadPrefs();

    pack();
  }

  /**
   * Saves only for okButton; every event is then passed on to the superclass.
   */
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    if (src == okButton) {
      savePrefs();
    }
    super.actionPerformed(e);
  }

  /**
   * Adding 1 turns a combo index back into a Calendar constant, so index 1 becomes MONDAY (2);
   * colors are stored as packed RGB ints.
   */
  private void savePrefs() {
    prefs.putInt(PREFSID_SUNDAY_DAY_OF_WEEK, sundayDayOfWeek.getSelectedIndex() + 1);
    prefs.putInt(PREFSID_SUNDAY_COLOR, sundayColor.getColor().getRGB());
    prefs.putInt(PREFSID_FIRST_DAY_OF_WEEK, firstDayOfWeek.getSelectedIndex() + 1);
    prefs.putInt(PREFSID_HEADER_COLOR, headerColor.getColor().getRGB());
  }

  /**
   * Missing keys fall back to SUNDAY, red, MONDAY and the dark blue header, and subtracting 1
   * turns a day constant into its combo index.
   */
  private void loadPrefs() {
    sundayDayOfWeek.setSelectedIndex(prefs.getInt(PREFSID_SUNDAY_DAY_OF_WEEK, Calendar.SUNDAY) - 1);
    sundayColor.setColor(new Color(prefs.getInt(PREFSID_SUNDAY_COLOR, Color.RED.getRGB())));
    firstDayOfWeek.setSelectedIndex(prefs.getInt(PREFSID_FIRST_DAY_OF_WEEK, Calendar.MONDAY) - 1);
    headerColor.setColor(new Color(prefs.getInt(PREFSID_HEADER_COLOR, new Color(0, 51, 153).getRGB())));
  }

  /* convenience method to add a GridBagConstraints'd component to a container */
  private void addGridBagComponent(JComponent container,
                                   JComponent comp,
                                   GridBagLayout g,
                                   GridBagConstraints c,
                                   int gx, int gy,
                                   int anchor)
  {
    addGridBagComponent(container, comp, g, c,
                        gx, gy,
                        anchor,
                        1, 1,
                        GridBagConstraints.NONE,
                        0.0, 0.0);
  }

  /**
   * Sets position, anchor, span, fill and weights, plus fixed 2-pixel insets and internal padding,
   * on the shared constraints. setConstraints stores a copy, so reusing the object for the next
   * component leaves earlier components unchanged.
   */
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
   * The node comes from the runtime class's package; for PrefsDialog itself this is the node
   * YearPanel reads through PrefsDialog.class.
   */
  protected Preferences prefs = Preferences.userNodeForPackage(this.getClass());

  private DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();

  private JComboBox sundayDayOfWeek;
  private ColorPanel sundayColor;

  private JComboBox firstDayOfWeek;
  private ColorPanel headerColor;

  /**
   * YearPanel reads the four settings through these key constants.
   */
  public static final String PREFSID_SUNDAY_DAY_OF_WEEK = "sdaw";
  public static final String PREFSID_SUNDAY_COLOR = "scol";
  public static final String PREFSID_FIRST_DAY_OF_WEEK = "fdow";
  public static final String PREFSID_HEADER_COLOR = "hcol";

}
