/*
 * Provides a Swing form for one numbered publishing slot, collecting the source directory, FTP
 * server, user name, password, a directory name to create and whether to use an album table of
 * contents, and hands these values out through the PublishSettingsProvider getters. Each field
 * except the password starts from a user preference whose key is the base key plus "_" plus the
 * slot index. Caret events write each edited field straight back, so several panels keep separate
 * settings. Ticking the contents checkbox enables the AlbumTocPanel only when
 * AlbumHelper.xmlLibAvailable() is true; otherwise the box is cleared again and a message is
 * shown. The start and stop buttons run the application's "startConversion" and "stopConversion"
 * actions under publish labels.
 */
package com.mivovan.app.albumhelper.ui;

import com.mivovan.app.MenuApplication;
import com.mivovan.app.albumhelper.AlbumHelper;
import com.mivovan.app.albumhelper.kernel.PublishSettingsProvider;
import com.mivovan.lib.ui.util.GridBagHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PublishPanel extends AbstractPanel
  implements CaretListener, PublishSettingsProvider, ActionListener, ChangeListener {

  /** The index of the corresponding publishing panel (0,1,...). */
  private int ppIndex;
  /* UI elements: */
  private JTextField userName;
  private JPasswordField password;
  private JButton startBtn;
  private JButton stopBtn;
  private JTextField newDirName;
  private JTextField ftpServerName;
  private JTextField srcDir;
  private JButton brwsSrc;
  private JCheckBox useToc;
  /**
   * Album contents panel; its name and type feed getAlbumName and getAlbumType, and it is enabled
   * only while useToc is selected and the XML library is available.
   */
  private AlbumTocPanel atp;

  /* Resource keys: */
  public static final String RK_FTP_USER_NAME_LABEL = "ftpUserNameLabel";
  public static final String RK_FTP_PW_LABEL = "ftpPwLabel";
  public static final String RK_PUBLISH_BTN_LABEL = "publishBtnLabel";
  public static final String RK_STOP_PUBLISH_BTN_LABEL = "stopPublishBtnLabel";
  public static final String RK_NEW_DIR_NAME_LABEL = "newDirNameLabel";
  public static final String RK_FTP_SERVER_NAME_LABEL = "ftpServerNameLabel";
  public static final String RK_PUBLISH_SRC_DIR_LABEL = "publishSrcDirLabel";
  public static final String RK_USE_TOC_LABEL = "useTocLabel";

  /* Preferences keys: */
  public static final String PREFS_FTP_SERVER_NAME = "ftpservername";
  /**
   * Each preference key is stored with "_" and ppIndex appended, so slot 0 uses "ftpusername_0"
   * and slot 1 uses "ftpusername_1".
   */
  public static final String PREFS_FTP_USER_NAME = "ftpusername";
  /**
   * This class never writes this key; caretUpdate only removes it.
   */
  public static final String PREFS_FTP_PW = "ftppw";
  public static final String PREFS_FTP_CREATE_DIR = "ftpcreatedir";
  public static final String PREFS_PUBLISH_SRC_DIR = "publishsrcdir";
  public static final String PREFS_USE_TOC = "usetoc";

  /**
   * ppIndex has to be set before buildUi runs, because buildUi builds every preference key and the
   * AlbumTocPanel from it.
   */
  public PublishPanel(MenuApplication app, int ppIndex) {
    super(app);
    this.ppIndex = ppIndex;
    buildUi(app);
  }

  private void buildUi(MenuApplication app) {
    GridBagLayout grbl = new GridBagLayout();
    GridBagConstraints grbc = new GridBagConstraints();
    GridBagHelper gbh = new GridBagHelper();
    // All panels share one preferences node chosen by the runtime class's package; only the index
    // suffix separates their values.
    Preferences prefs = Preferences.userNodeForPackage(this.getClass());
    JLabel label = new JLabel(app.getResourceString(RK_PUBLISH_SRC_DIR_LABEL));
    gbh.addGridBagComponent(this, label, grbl, grbc, 0, 0, GridBagConstraints.EAST);
    // For ppIndex 1 this reads "publishsrcdir_1" and falls back to an empty field when nothing is
    // stored.
    srcDir = new JTextField(prefs.get(PREFS_PUBLISH_SRC_DIR + "_" + this.ppIndex, ""));
    // The listener is attached after the stored text is set, so building the panel does not write
    // the same value back.
    srcDir.addCaretListener(this);
    gbh.addGridBagComponent(this, srcDir, grbl, grbc, 1, 0, GridBagConstraints.WEST,
							1, 1, GridBagConstraints.HORIZONTAL, 1.0, 1.0);
	// Clicks on the browse button reach actionPerformed, which fills srcDir through getDirectory.
	this.brwsSrc = initBrwsButton();
	this.brwsSrc.addActionListener(this);
    gbh.addGridBagComponent(this, this.brwsSrc, grbl, grbc, 2, 0, GridBagConstraints.WEST);
    label = new JLabel(app.getResourceString(RK_FTP_SERVER_NAME_LABEL));
    gbh.addGridBagComponent(this, label, grbl, grbc, 0, 1, GridBagConstraints.EAST);
    ftpServerName = new JTextField(prefs.get(PREFS_FTP_SERVER_NAME + "_" + this.ppIndex, ""));
    ftpServerName.addCaretListener(this);
    gbh.addGridBagComponent(this, ftpServerName, grbl, grbc, 1, 1, GridBagConstraints.WEST,
							1, 1, GridBagConstraints.HORIZONTAL, 1.0, 1.0);
    label = new JLabel(app.getResourceString(RK_FTP_USER_NAME_LABEL));
    gbh.addGridBagComponent(this, label, grbl, grbc, 0, 2, GridBagConstraints.EAST);
    userName = new JTextField(prefs.get(PREFS_FTP_USER_NAME + "_" + this.ppIndex, ""));
    userName.addCaretListener(this);
    gbh.addGridBagComponent(this, userName, grbl, grbc, 1, 2, GridBagConstraints.WEST,
							1, 1, GridBagConstraints.HORIZONTAL, 1.0, 1.0);
    label = new JLabel(app.getResourceString(RK_FTP_PW_LABEL));
    gbh.addGridBagComponent(this, label, grbl, grbc, 0, 3, GridBagConstraints.EAST);
    // The password is not kept in the preferences; it lives only as long as this panel.
    password = new JPasswordField();
    password.addCaretListener(this);
    gbh.addGridBagComponent(this, password, grbl, grbc, 1, 3, GridBagConstraints.WEST,
							1, 1, GridBagConstraints.HORIZONTAL, 1.0, 1.0);
    label = new JLabel(app.getResourceString(RK_NEW_DIR_NAME_LABEL));
    gbh.addGridBagComponent(this, label, grbl, grbc, 0, 4, GridBagConstraints.EAST);
    newDirName = new JTextField(prefs.get(PREFS_FTP_CREATE_DIR + "_" + this.ppIndex, ""));
    newDirName.addCaretListener(this);
    gbh.addGridBagComponent(this, newDirName, grbl, grbc, 1, 4, GridBagConstraints.WEST,
							1, 1, GridBagConstraints.HORIZONTAL, 1.0, 1.0);
    // It starts disabled, and only stateChanged turns it on.
    atp = new AlbumTocPanel(app, this.ppIndex);
    atp.setEnabled(false);
    gbh.addGridBagComponent(this, atp, grbl, grbc, 1, 5, GridBagConstraints.WEST,
							1, 1, GridBagConstraints.BOTH, 1.0, 1.0);
    useToc = new JCheckBox(app.getResourceString(RK_USE_TOC_LABEL));
    useToc.addChangeListener(this);
    // The listener is already registered, so restoring a stored true fires stateChanged. That
    // enables atp, or clears the box and shows the message when the XML library is missing.
    useToc.setSelected(prefs.getBoolean(PREFS_USE_TOC + "_" + this.ppIndex, false));
    gbh.addGridBagComponent(this, useToc, grbl, grbc, 0, 5, GridBagConstraints.NORTHEAST);
    JPanel btnPnl = new JPanel();
    startBtn = new JButton();
    startBtn.setAction(app.getAction("startConversion"));
    // setAction sets the button text from the action, so setText has to come after it to show the
    // publish label.
    startBtn.setText(app.getResourceString(RK_PUBLISH_BTN_LABEL));
    btnPnl.add(startBtn);
    stopBtn = new JButton();
    stopBtn.setAction(app.getAction("stopConversion"));
    stopBtn.setText(app.getResourceString(RK_STOP_PUBLISH_BTN_LABEL));
    btnPnl.add(stopBtn);
    gbh.addGridBagComponent(this, btnPnl, grbl, grbc, 1, 6, GridBagConstraints.CENTER);
    this.setLayout(grbl);
  }

  public String getFtpServerName() {
    return this.ftpServerName.getText();
  }

  public String getFtpUserName() {
    return this.userName.getText();
  }

  /**
   * Returns the password in cleartext.
   * 
   * @return the password in cleartext.
   */
  public String getFtpPw() {
    // getPassword returns the field's characters as a char array, which are turned into a String
    // here.
    char[] pw = this.password.getPassword();
    return new String(pw);
  }

  public String getAlbumName() {
    // atp is assigned in buildUi, so this returns null only if it is called before construction
    // has finished.
    if (null != this.atp) {
      return this.atp.getAlbumName();
    } else {
      return null;
    }
  }

  public String getAlbumType() {
    if (null != this.atp) {
      return this.atp.getAlbumType();
    } else {
      return null;
    }
  }

  public String getNewDirectoryName() {
    return this.newDirName.getText();
  }

  public String getSourceDirectory() {
    return this.srcDir.getText();
  }

  public boolean getUseToc() {
    return this.useToc.isSelected();
  }

  /* CaretEvent and CaretListener */
  public void caretUpdate(CaretEvent e) {
    // Caret events come for every edit and also for plain caret moves, so the current text may be
    // stored again unchanged.
    Preferences prefs = Preferences.userNodeForPackage(this.getClass());
    Object src = e.getSource();
    // Components do not override equals, so these checks match the exact field instance.
    if (src.equals(ftpServerName)) {
      prefs.put(PREFS_FTP_SERVER_NAME + "_" + this.ppIndex, ftpServerName.getText());
    } else if (src.equals(userName)) {
      prefs.put(PREFS_FTP_USER_NAME + "_" + this.ppIndex, userName.getText());
    } else if (src.equals(password)) {
      // A password stored in cleartext before is removed
      prefs.remove(PREFS_FTP_PW + "_" + this.ppIndex);
    } else if (src.equals(newDirName)) {
      prefs.put(PREFS_FTP_CREATE_DIR + "_" + this.ppIndex, newDirName.getText());
    } else if (src.equals(srcDir)) {
        prefs.put(PREFS_PUBLISH_SRC_DIR + "_" + this.ppIndex, srcDir.getText());
    }
  }

  /* ActionEvent and ActionListener */
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    if (src.equals(this.brwsSrc)) {
      this.getDirectory(this.srcDir);
    } 
  }

  /* ChangeEvent and ChangeListener */
  public void stateChanged(ChangeEvent e) {
    // A checkbox sends change events for rollover and press too, not only for selection, so this
    // can run several times per click and store the same value each time.
    Object src = e.getSource();
    if (src.equals(this.useToc)) {
      if (AlbumHelper.xmlLibAvailable()) {
        Preferences prefs = Preferences.userNodeForPackage(this.getClass());
        prefs.putBoolean(PREFS_USE_TOC + "_" + this.ppIndex, useToc.isSelected());
        this.atp.setEnabled(useToc.isSelected());
      } else {
        // Calling setSelected(false) here fires a nested stateChanged; that call finds the box
        // unselected and does nothing, so the message appears once. The preference is not written
        // in this branch.
        if (this.useToc.isSelected()) {
          this.useToc.setSelected(false);
          this.atp.setEnabled(this.useToc.isSelected());
          JOptionPane.showMessageDialog(this, this.owner.getResourceString("xmlLibNotAvailMsg"),
                                        this.owner.getResourceString("xmlLibNotAvailTitle"),
                                        JOptionPane.INFORMATION_MESSAGE);
        }
      }
    }
  }
}
