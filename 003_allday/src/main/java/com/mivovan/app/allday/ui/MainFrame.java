/*
 * Sets up the application window, which holds a toolbar panel in the north and the current year
 * panel in the center. The resource bundle is loaded when the frame is created. The menu and year
 * panel must exist before the actions are built, because each action's constructor reads icons and
 * tooltips through getResourceMenu and getResourceBundle. Actions are stored in the ResourceMenu
 * under the ACTION_ constants. Those keys are then used to build the menu bar and the toolbar and,
 * when the window closes, to find the exit action.
 */
package com.mivovan.app.allday.ui;

import com.mivovan.app.allday.action.AboutAppAction;
import com.mivovan.app.allday.action.EditPrefsAction;
import com.mivovan.app.allday.action.ExitAction;
import com.mivovan.app.allday.action.HelpContentsAction;
import com.mivovan.app.allday.action.NextYearAction;
import com.mivovan.app.allday.action.PrevYearAction;
import com.mivovan.app.allday.action.SetYearAction;
import com.mivovan.app.allday.action.ThisYearAction;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The main window of the AllDay application.
 *
 */
public class MainFrame extends JFrame {

  public MainFrame() {
    // Without this mask, processWindowEvent would not receive the window-closing event that
    // triggers the exit action.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // Any failure during setup is only printed, so the frame can still appear with part of its
      // content.
      initComponent();
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }


  /** Initialize the main window and its content */
  private void initComponent() throws Exception {

    int thisYear = new GregorianCalendar().get(Calendar.YEAR);
    yp = new YearPanel(thisYear);
    menu = new ResourceMenu();

    // This must come after menu is assigned. For example, HelpContentsAction also calls
    // getHelpBroker here, so the help set is loaded during startup.
    initActions();

    setJMenuBar(menu.createMenubar(resources, "menubar"));

    this.setSize(new Dimension(700, 500));
    // The "AllDay <year>" title format matches the one the year actions set when they change the
    // year.
    this.setTitle("AllDay " + thisYear);
    setIconImage(Toolkit.getDefaultToolkit().
            createImage(getClass().getResource("resources/icon.gif")));

    // toolbar
    JPanel toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    toolBarPanel.add(menu.createToolBar(resources, "toolBar"));

    // window content pane
    JPanel contentPane = (JPanel) this.getContentPane();
    contentPane.setRequestFocusEnabled(false);
    contentPane.setFocusable(false);
    contentPane.setLayout(new BorderLayout());
    contentPane.add(toolBarPanel, BorderLayout.NORTH);
    contentPane.add(yp, BorderLayout.CENTER);
    yp.setVisible(true);
  }


  /** Sets the content panel for the window */
  public void setYearPanel(YearPanel panel) {
    JPanel contentPane = (JPanel) this.getContentPane();
    // The old panel is removed first, so the center region holds only one year panel.
    if (yp != null) {
      contentPane.remove(yp);
    }
    yp = panel;
    contentPane.add(yp, BorderLayout.CENTER);
    yp.setVisible(true);
  }


  /** Gets the help broker for the application */
  public HelpBroker getHelpBroker() {
    try {
      if (hb == null) {
        // The path is relative to this class's package and resolves to help/help.hs.
        URL url = getClass().getResource(
                "help" + URL_SEPARATOR +
                APP_HELP_NAME + JAVA_HELP_EXT);
        // The broker is created once and then cached. If HelpSetException is thrown, null is
        // returned and the next call tries again.
        hb = new HelpSet(null, url).createHelpBroker();
      }
    } catch (HelpSetException ex) {
      ex.printStackTrace();
    }
    return hb;
  }

    
  /** Initializes all application actions */
    private void initActions() {
    menu.addAction(ACTION_EXIT_APP, new ExitAction(this, ACTION_EXIT_APP));
    menu.addAction(ACTION_HELP_CONTENTS, new HelpContentsAction(this, ACTION_HELP_CONTENTS));
    menu.addAction(ACTION_ABOUT_APP, new AboutAppAction(this, ACTION_ABOUT_APP));
    menu.addAction(ACTION_EDIT_PREFS, new EditPrefsAction(this, ACTION_EDIT_PREFS));
    menu.addAction(ACTION_PREV_YEAR, new PrevYearAction(this, ACTION_PREV_YEAR));
    menu.addAction(ACTION_NEXT_YEAR, new NextYearAction(this, ACTION_NEXT_YEAR));
    menu.addAction(ACTION_SET_YEAR, new SetYearAction(this, ACTION_SET_YEAR));
    menu.addAction(ACTION_THIS_YEAR, new ThisYearAction(this, ACTION_THIS_YEAR));
  }


  protected void processWindowEvent(WindowEvent e) {
     super.processWindowEvent(e);
     if (e.getID() == WindowEvent.WINDOW_CLOSING) {
        // The exit action is looked up by key and called with a null event.
        menu.getAction(ACTION_EXIT_APP).actionPerformed(null);
     }
  }


  /** Gets a string from resources */
  public String getResourceString(String key, String defaultStr) {
    try {
      // A missing key returns defaultStr, so dialogs still have text when the bundle lacks an
      // entry.
      return resources.getString(key);
    } catch (MissingResourceException mre) {
      return defaultStr;
    }
  }


  /** Gets the currently displayed year panel */
  public YearPanel getYearPanel() {
    return yp;
  }


  /** Gets this application's resource bundle */
  public ResourceBundle getResourceBundle() {
    return resources;
  }


  /** Gets this application's menu */
  public ResourceMenu getResourceMenu() {
    return menu;
  }


  // << CLASS PROPERTIES >>======================================================

  private ResourceBundle resources = ResourceBundle.getBundle(
          "com.mivovan.app.allday.ui.AllDay", Locale.getDefault());
  private ResourceMenu menu;
  private YearPanel yp;
  private HelpBroker hb;

  /**
   * Each action name is a menu key and also a resource key prefix. For example, "prevYear" looks
   * up its icon by that name and its tooltip under "prevYearTip".
   */
  public static final String ACTION_EXIT_APP = "exitApp";
  public static final String ACTION_HELP_CONTENTS = "helpContents";
  public static final String ACTION_ABOUT_APP = "aboutApp";
  public static final String ACTION_SET_YEAR = "setYear";
  public static final String ACTION_PREV_YEAR = "prevYear";
  public static final String ACTION_NEXT_YEAR = "nextYear";
  public static final String ACTION_EDIT_PREFS = "editPrefs";
  public static final String ACTION_THIS_YEAR = "thisYear";

  public static final String APP_HELP_NAME = "help";

  public static final String JAVA_HELP_EXT = ".hs";
  public static final String URL_SEPARATOR = "/";
}
