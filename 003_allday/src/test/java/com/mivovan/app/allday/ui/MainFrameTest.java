/*
 * Drives the AllDay main window from end to end on the Swing event thread. Each test builds a
 * visible MainFrame with the preferences cleared, fires registered actions by command name, and
 * checks the title, the month boxes of the year panel and the dialogs. A command that opens a
 * modal dialog is queued with invokeLater. The test then polls for the showing dialog, works it on
 * the event thread and waits until the action returns. Components are found by walking the
 * container tree by type, and buttons by their text.
 */
package com.mivovan.app.allday.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * AllDay's jobs, through MainFrame and the actions that it registers.
 */
public class MainFrameTest {

  /**
   * Taken once from the clock; it is the year every test expects the window to open on.
   */
  static final int THIS_YEAR = new GregorianCalendar().get(Calendar.YEAR);

  MainFrame mf;
  /**
   * The node that PrefsDialog stores into; clearing it before each window is built means no test
   * starts with a saved first day of week.
   */
  Preferences prefs = Preferences.userNodeForPackage(PrefsDialog.class);

  @Before
  public void start() throws Exception {
    prefs.clear();
    // invokeAndWait returns only after the frame is built and shown, so mf is set before any test
    // code runs.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        mf = new MainFrame();
        mf.setVisible(true);
      }
    });
  }

  @After
  public void close() {
    mf.dispose();
  }

  /**
   * Runs the action synchronously with a null event; fit only for commands that return without
   * waiting on a modal dialog.
   */
  void perform(final String cmd) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        mf.getResourceMenu().getAction(cmd).actionPerformed(null);
      }
    });
  }

  /** Performs the command later, for one that opens a modal dialog, and returns the dialog */
  JDialog performAndFindDialog(final String cmd) throws Exception {
    // invokeLater rather than invokeAndWait, because the action does not return until its modal
    // dialog closes, and only this thread can close it.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        mf.getResourceMenu().getAction(cmd).actionPerformed(null);
      }
    });
    // Polls every 50 ms for at most 100 rounds, about five seconds, and returns the first showing
    // JDialog; null makes the caller fail on first use.
    for (int i = 0; i < 100; i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          return (JDialog) w;
        }
      }
    }
    return null;
  }

  /** Runs r on the event thread, then waits until the action that opened the dialog is done */
  static void answer(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
    // This empty task runs only after the modal dialog's nested loop has ended and the action that
    // opened it has returned, so the action's effects can be checked afterwards.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
  }

  static Component[] findAll(Container c, Class type) {
    java.util.List list = new java.util.ArrayList();
    collect(c, type, list);
    return (Component[]) list.toArray(new Component[0]);
  }

  /**
   * Depth first in component order, so index 0 is the first match met; the text field, combo box
   * and month lookups depend on that order.
   */
  static void collect(Container c, Class type, java.util.List list) {
    for (Component comp : c.getComponents()) {
      if (type.isInstance(comp)) {
        list.add(comp);
      }
      if (comp instanceof Container) {
        collect((Container) comp, type, list);
      }
    }
  }

  static JButton button(Container c, String text) {
    for (Component b : findAll(c, JButton.class)) {
      if (text.equals(((JButton) b).getText())) {
        return (JButton) b;
      }
    }
    return null;
  }

  MonthBox month(int month) {
    // Assumes the year panel holds its MonthBoxes in month order, with January at index 0.
    return (MonthBox) findAll(mf.getYearPanel(), MonthBox.class)[month];
  }

  @Test
  public void startShowsThisYearWithTodayMarked() {
    assertEquals("AllDay " + THIS_YEAR, mf.getTitle());
    assertEquals(THIS_YEAR, mf.getYearPanel().getYear());
    assertEquals(12, findAll(mf.getYearPanel(), MonthBox.class).length);
    GregorianCalendar today = new GregorianCalendar();
    MonthBox mb = month(today.get(Calendar.MONTH));
    // The current month has this pale yellow background; other months are white, as
    // previousNextAndThisYear checks.
    assertEquals(new Color(255, 255, 204), mb.getBackground());
    Point p = mb.getRowCol(today.get(Calendar.DATE));
    assertEquals(String.valueOf(today.get(Calendar.DATE)), mb.getValueAt(p.x, p.y));
    assertTrue(mb.prepareRenderer(mb.getCellRenderer(p.x, p.y), p.x, p.y).getFont().isBold());
    GregorianCalendar jan1 = new GregorianCalendar(THIS_YEAR, 0, 1);
    // Row 1, column 0 holds the week number of the month's first week.
    assertEquals(String.valueOf(jan1.get(Calendar.WEEK_OF_YEAR)), month(0).getValueAt(1, 0));
  }

  @Test
  public void previousNextAndThisYear() throws Exception {
    perform(MainFrame.ACTION_PREV_YEAR);
    assertEquals("AllDay " + (THIS_YEAR - 1), mf.getTitle());
    assertEquals(THIS_YEAR - 1, mf.getYearPanel().getYear());
    perform(MainFrame.ACTION_NEXT_YEAR);
    perform(MainFrame.ACTION_NEXT_YEAR);
    assertEquals("AllDay " + (THIS_YEAR + 1), mf.getTitle());
    assertEquals(Color.WHITE, month(new GregorianCalendar().get(Calendar.MONTH)).getBackground());
    perform(MainFrame.ACTION_THIS_YEAR);
    assertEquals("AllDay " + THIS_YEAR, mf.getTitle());
    assertEquals(THIS_YEAR, mf.getYearPanel().getYear());
  }

  void setYear(final String text, final String button) throws Exception {
    final JDialog dlg = performAndFindDialog(MainFrame.ACTION_SET_YEAR);
    assertEquals("Set Year", dlg.getTitle());
    answer(new Runnable() {
      public void run() {
        ((JTextField) findAll(dlg, JTextField.class)[0]).setText(text);
        button(dlg, button).doClick();
      }
    });
  }

  @Test
  public void setYearTakesANumberOnly() throws Exception {
    setYear("2031", "OK");
    assertEquals("AllDay 2031", mf.getTitle());
    assertEquals(2031, mf.getYearPanel().getYear());
    assertEquals(String.valueOf(new GregorianCalendar(2031, 0, 1).get(Calendar.WEEK_OF_YEAR)), month(0).getValueAt(1, 0));
    // A year that isn't a number keeps 2031 and leaves a message dialog showing, which the next
    // step closes with its OK button.
    setYear("next", "OK");
    assertEquals("AllDay 2031", mf.getTitle());
    answer(new Runnable() {
      public void run() {
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog && w.isShowing()) {
            button((JDialog) w, "OK").doClick();
          }
        }
      }
    });
    setYear("1999", "Cancel");
    assertEquals(2031, mf.getYearPanel().getYear());
  }

  void editPrefs(final int firstDay, final String button) throws Exception {
    final JDialog dlg = performAndFindDialog(MainFrame.ACTION_EDIT_PREFS);
    assertTrue(dlg instanceof PrefsDialog);
    answer(new Runnable() {
      public void run() {
        ((JComboBox) findAll(dlg, JComboBox.class)[1]).setSelectedIndex(firstDay - 1);
        button(dlg, button).doClick();
      }
    });
  }

  @Test
  public void preferencesAreSavedOnOkAndShownInTheRebuiltView() throws Exception {
    YearPanel before = mf.getYearPanel();
    editPrefs(Calendar.SUNDAY, "OK");
    assertEquals(Calendar.SUNDAY, prefs.getInt(PrefsDialog.PREFSID_FIRST_DAY_OF_WEEK, 0));
    // OK builds a new year panel, so the instance must change.
    assertTrue(mf.getYearPanel() != before);
    String sunday = new DateFormatSymbols().getShortWeekdays()[Calendar.SUNDAY];
    for (int m = 0; m < 12; m++) {
      MonthBox mb = month(m);
      // Row 0 holds the weekday names and column 0 the week numbers, so the first day of the week
      // sits in column 1.
      assertEquals(sunday, mb.getValueAt(0, 1));
      GregorianCalendar first = new GregorianCalendar(THIS_YEAR, m, 1);
      // With Sunday first, the column equals DAY_OF_WEEK: a month starting on a Wednesday (4) puts
      // "1" in column 4.
      assertEquals("1", mb.getValueAt(1, first.get(Calendar.DAY_OF_WEEK)));
    }

    // Cancel neither saves the preference nor rebuilds the view.
    editPrefs(Calendar.WEDNESDAY, "Cancel");
    assertEquals(Calendar.SUNDAY, prefs.getInt(PrefsDialog.PREFSID_FIRST_DAY_OF_WEEK, 0));
    assertEquals(sunday, month(0).getValueAt(0, 1));
  }

  @Test
  public void aboutShowsTheLicence() throws Exception {
    final JDialog dlg = performAndFindDialog(MainFrame.ACTION_ABOUT_APP);
    assertEquals("About AllDay", dlg.getTitle());
    assertEquals(1, findAll(dlg, LicensePane.class).length);
    String text = ((javax.swing.JTextArea) ((LicensePane) findAll(dlg, LicensePane.class)[0]).getViewport().getView()).getText();
    assertTrue(text.contains("GNU General Public License"));
    answer(new Runnable() {
      public void run() {
        button(dlg, "OK").doClick();
      }
    });
    assertFalse(dlg.isShowing());
  }
}
