/*
 * Shows a small dialog with one General tab, holding a spinner for how many publish sets to offer,
 * and an OK button that closes it. The spinner starts from the stored publishcount value and
 * writes each change straight to this package's Preferences node, so there is no cancel and a
 * value is saved before OK is pressed. MainFrame.buildPublishPanels reads the same key to decide
 * how many publish tabs to build.
 */
package com.mivovan.app.albumhelper.ui;

import com.mivovan.app.MenuApplication;
import com.mivovan.lib.ui.util.GridBagHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Display application preferences in a dialog window. */

public class PrefsDialog extends JDialog implements ChangeListener, ActionListener {
 /**
  * Constructor for dialog window.
  *
  * @param app The application providing the resource strings.
  * @param owner The frame owning this window.
  * @param title The window title.
  */
  public PrefsDialog(MenuApplication app, Frame owner, String title) {
    super(owner, title);

    buildUi(app);
  }


 /**
  * Constructs the user interface components.
  *
  * @param app The application providing the resource strings.
  */
  private void buildUi(MenuApplication app) {
    setLayout(new BorderLayout());

    GridBagLayout g = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    GridBagHelper gbh = new GridBagHelper();

    Preferences prefs = Preferences.userNodeForPackage(getClass());

    tp = new JTabbedPane();
    tp.setBorder(new EmptyBorder(5,5,5,5));

    JPanel gp = new JPanel(g);
    gp.setPreferredSize(new Dimension(200,40));

    gbh.addGridBagComponent(gp, new JLabel(app.getResourceString(RK_PREFS_PUBLISH_COUNT_LABEL)),
                            g, c, 0, 0, GridBagConstraints.EAST);

    publishCount = new JSpinner();
    // A missing key gives 1, the same default MainFrame uses, so both agree on a single publish
    // set before anything is saved.
    publishCount.setValue(new Integer(prefs.getInt(PREFS_PUBLISH_COUNT, 1)));
    publishCount.setPreferredSize(new Dimension(40,20));
    // The listener is added after the initial setValue, so loading the stored count does not write
    // it back.
    publishCount.addChangeListener(this);

    gbh.addGridBagComponent(gp, publishCount, g, c, 1, 0, GridBagConstraints.WEST);

    // JTabbedPane uses a String constraint as the tab title.
    tp.add(gp, app.getResourceString(RK_PREFS_GENERAL_TAB_LABEL));

    add(tp, BorderLayout.NORTH);

    JPanel buttonPanel = new JPanel(new BorderLayout());
    okBtn = new JButton(app.getResourceString(RK_PREFS_OK_BTN_NAME));
    okBtn.addActionListener(this);
    buttonPanel.add(okBtn, BorderLayout.EAST);

    buttonPanel.setBorder(new EmptyBorder(0,0,3,3));
    add(buttonPanel, BorderLayout.SOUTH);
    setSize(200,180);
    
  }

 /**
  * ChangeListener interface
  */
  public void stateChanged(ChangeEvent e) {
    Object src = e.getSource();

    if (src.equals(publishCount)) {
      Preferences prefs = Preferences.userNodeForPackage(getClass());
      // The cast relies on the spinner's default number model holding Integer values, as set at
      // construction.
      prefs.putInt(PREFS_PUBLISH_COUNT, ((Integer)publishCount.getValue()).intValue());
    }
  }
  
 /**
  * ActionListener interface
  */
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    // This only closes the dialog, because stateChanged has already saved the value.
    if (src.equals(okBtn))
      dispose();
  }
  
  JTabbedPane tp;
  JSpinner publishCount;
  JButton okBtn;


  /**
   * This key lives in the package-wide node that ImageSettingsPanel also writes to, so it must not
   * reuse any of that class's key names.
   */
  public static final String PREFS_PUBLISH_COUNT = "publishcount";
  public final static String RK_PREFS_PUBLISH_COUNT_LABEL = "prefsPublishCountLabel";
  public final static String RK_PREFS_GENERAL_TAB_LABEL = "prefsGeneralTabLabel";
  public final static String RK_PREFS_OK_BTN_NAME = "okBtnName";

}
