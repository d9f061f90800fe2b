/*
 * Checks one DefaultApplication, built once for the whole class, by its effects. These are the
 * start message in the given stream and in an XML log file, the menubar of the frame found through
 * findMainFrame, the about dialog opened over that frame, and the help contents shown through the
 * shared HelpBroker. The tests share that instance and its windows, so each test leaves no dialog
 * or help window showing.
 */
package com.mivovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mivovan.app.ui.MainFrame;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.logging.Level;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class DefaultApplicationTest {

  static ByteArrayOutputStream out = new ByteArrayOutputStream();
  static DefaultApplication app;

  @BeforeClass
  public static void start() {
    // Logs at INFO into the in-memory stream and into files under testlogs in the user's home
    // folder, which the next test reads back.
    app = new DefaultApplication(out, Level.INFO, "testlogs", false);
  }

  @Test
  public void startIsLoggedToStreamAndFile() throws Exception {
    assertTrue(out.toString().contains("Application started"));
    File log = new File(System.getProperty("user.home"), "testlogs/log0.0.txt");
    String xml = new String(Files.readAllBytes(log.toPath()));
    assertTrue(xml.contains("<logrecord time="));
    assertTrue(xml.contains("class=\"com.mivovan.app.DefaultApplication\" level=\"INFO\""));
    assertTrue(xml.contains("Application started"));
  }

  @Test
  public void menubarHoldsTheCommands() {
    JMenuBar mb = DefaultApplication.findMainFrame().getJMenuBar();
    assertEquals("File", mb.getMenu(0).getText());
    JMenuItem exit = mb.getMenu(0).getItem(0);
    assertEquals("Exit", exit.getText());
    // assertSame proves the menu item holds the very action the application registered under the
    // command name.
    assertSame(app.getAction(DefaultApplication.ACTION_EXIT_APP), exit.getAction());
    assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK), exit.getAccelerator());
    JMenu help = mb.getMenu(1);
    assertEquals("Contents", help.getItem(0).getText());
    assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), help.getItem(0).getAccelerator());
    assertEquals("About...", help.getItem(2).getText());
    assertSame(app.getAction(DefaultApplication.ACTION_ABOUT_APP), help.getItem(2).getAction());
  }

  @Test
  public void aboutOpensDialogOverMainFrame() throws Exception {
    // Fired later on the event thread rather than waited for, so the test thread is free to poll
    // for the dialog even if showing it blocks.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        app.getAction(DefaultApplication.ACTION_ABOUT_APP).actionPerformed(null);
      }
    });
    JDialog dlg = null;
    // Polls up to 100 times at 50 ms, about five seconds, keeping the last showing JDialog found
    // in a pass.
    for (int i = 0; i < 100 && dlg == null; i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          dlg = (JDialog) w;
        }
      }
    }
    assertNotNull(dlg);
    assertEquals("About", dlg.getTitle());
    assertTrue(dlg.getOwner() instanceof MainFrame);
    final JDialog d = dlg;
    // Clicking on the event thread and waiting means the dispose the click triggers has run before
    // isShowing is checked.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        find(d.getContentPane()).doClick();
      }
    });
    assertFalse(dlg.isShowing());
  }

  /**
   * Depth-first search for the first JButton, or null if there is none. A subtree holding a button
   * is searched twice, once to test it and once to return the button.
   */
  static JButton find(java.awt.Container c) {
    for (java.awt.Component comp : c.getComponents()) {
      if (comp instanceof JButton) {
        return (JButton) comp;
      }
      if (comp instanceof java.awt.Container && find((java.awt.Container) comp) != null) {
        return find((java.awt.Container) comp);
      }
    }
    return null;
  }

  @Test
  public void helpContentsDisplaysTheHelp() throws Exception {
    HelpBroker hb = Application.getHelpBroker();
    assertNotNull(hb);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        app.getAction(DefaultApplication.ACTION_SHOW_HELP_CONTENTS).actionPerformed(
            new ActionEvent(DefaultApplication.findMainFrame(), ActionEvent.ACTION_PERFORMED, "showHelpContents"));
      }
    });
    assertTrue(hb.isDisplayed());
    assertEquals("item1", hb.getCurrentID().id);
    hb.setDisplayed(false);
  }
}
