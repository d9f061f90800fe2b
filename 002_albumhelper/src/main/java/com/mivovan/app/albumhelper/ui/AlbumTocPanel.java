package com.mivovan.app.albumhelper.ui;

import com.mivovan.app.MenuApplication;
import com.mivovan.lib.ui.util.GridBagHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Album name and type for the TOC entry. Both are kept in user preferences under keys suffixed
 * with ppIndex, so several panels do not overwrite each other.
 */
public class AlbumTocPanel extends JPanel
  implements CaretListener, ActionListener {

  private JTextField albumName;
  private JComboBox albumType;

  // index passed to the constructor that identifies this panel;
  // this is used to provide the possibility to use several copies of this panel;
  // preferences are identified through this id
  private int ppIndex = 0;

  /**
   * Constructor
   *
   * @param    ppIndex    number uniquely identifying
   *                      this panel instance within an app;
   *                      because we use preferences to store values, we need
   *                      a key that is unique within one package, and
   *                      that does not change once it has been set; the first time,
   *                      it would be set to zero, second time 1 and so on;
   *                      persistently store the last number provided
   */

  public AlbumTocPanel(MenuApplication owner, int ppIndex) {
    // store unique index for this instance of album toc panel
    this.ppIndex = ppIndex;
    // init
    buildUi(owner);
  }

  /**
   * Assemble the ui
   */

  private void buildUi(MenuApplication owner) {

    GridBagLayout g = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    GridBagHelper gbh = new GridBagHelper();

    // load user preferences
    Preferences prefs = Preferences.userNodeForPackage(getClass());

    // album name
    JLabel lb = new JLabel(owner.getResourceString(RK_ALBUM_NAME_LABEL));
    gbh.addGridBagComponent(this,lb,g,c,0,1,GridBagConstraints.EAST);

    // The key is base plus index; e.g. ppIndex 2 reads "albumname_2". The caret listener is added
    // after the text is set, so loading does not write the value back.
    this.albumName = new JTextField(prefs.get(PREFS_ALBUM_NAME + "_" + this.ppIndex,""));
    this.albumName.addCaretListener(this);
    gbh.addGridBagComponent(this,this.albumName,g,c,1,1,GridBagConstraints.WEST,1,1,GridBagConstraints.HORIZONTAL,1.0,1.0);

    // album type
    lb = new JLabel(owner.getResourceString(RK_ALBUM_TYPE_LABEL));
    gbh.addGridBagComponent(this,lb,g,c,0,2,GridBagConstraints.EAST);

    this.albumType = new JComboBox(new String[] {"public","private"});
    albumType.setPreferredSize(new Dimension(100,20));
    // The box is not editable, so a stored value not in the list leaves the first item, "public",
    // selected.
    albumType.setSelectedItem(prefs.get(PREFS_ALBUM_TYPE + "_" + this.ppIndex,"public"));
    // Registered after the initial selection, so restoring it does not trigger a write.
    this.albumType.addActionListener(this);
    gbh.addGridBagComponent(this,this.albumType,g,c,1,2,GridBagConstraints.WEST);

    // assemble panel
    setBorder(new TitledBorder(owner.getResourceString(RK_ALBUM_TOC_PANEL_LABEL)));

    // set layout of panel
    this.setLayout(g);

  }

  /**
   * JPanel does not pass its enabled state to its children, so both fields are set explicitly.
   */
  public void setEnabled(boolean isEnabled) {
    super.setEnabled(isEnabled);
    this.albumName.setEnabled(isEnabled);
    this.albumType.setEnabled(isEnabled);
  }

  public String getAlbumName() {
    return this.albumName.getText();
  }

  public String getAlbumType() {
    // There is always a selection: the box has two fixed items and is not editable.
    return albumType.getSelectedItem().toString();
  }

  /**
   * changes values of albumName
   *
   * @param    e
   */

  public void caretUpdate(CaretEvent e) {
    // store new preferences (currently, we do this on every keystroke -
    // when performance is slow, we might improve by writing the contents
    // when the application closes)
    Preferences prefs = Preferences.userNodeForPackage(getClass());
    // get event source
    Object src = e.getSource();
      // album name changed
    if(src.equals(this.albumName)) {
      // write album name value
      prefs.put(PREFS_ALBUM_NAME + "_" + this.ppIndex,this.albumName.getText());
    }
  }

  /**
   * Changes values of album properties
   *
   * @param    e
   */

  public void actionPerformed(ActionEvent e) {
    // default values are read from preferences so it doesn't matter
    // whether they have been changed or not
    // get event source
    Object src = e.getSource();
    // Written on every selection, under the same key that buildUi() reads.
    if(src.equals(this.albumType)) {
      // album type changed
      Preferences prefs = Preferences.userNodeForPackage(getClass());
      prefs.put(PREFS_ALBUM_TYPE + "_" + this.ppIndex,this.albumType.getSelectedItem().toString());
    }
  }

  public static final String RK_ALBUM_NAME_LABEL = "albumNameLabel";
  public static final String RK_ALBUM_TYPE_LABEL = "albumTypeLabel";
  public static final String RK_ALBUM_TOC_PANEL_LABEL = "albumTocPanelLabel";

  /**
   * Base preference keys; "_" and ppIndex are appended.
   */
  public static final String PREFS_ALBUM_NAME = "albumname";
  public static final String PREFS_ALBUM_TYPE = "albumtype";

}
