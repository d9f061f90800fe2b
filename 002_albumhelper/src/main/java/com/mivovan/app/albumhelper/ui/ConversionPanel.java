/*
 * Provides a conversion form where the user enters source and destination directories, sets image
 * options, and starts or stops the conversion. As a ConversionSettingsProvider, it returns the
 * directories from its two text fields and passes thumbnail, image and numeric settings through to
 * the embedded ImageSettingsPanel. Each directory field is loaded from user preferences at
 * construction and written back on every caret event. Its key is the field's label resource key,
 * so the stored values outlive the panel.
 */
package com.mivovan.app.albumhelper.ui;

import com.mivovan.app.Application;
import com.mivovan.app.albumhelper.kernel.ConversionSettingsProvider;
import com.mivovan.lib.ui.util.GridBagHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ConversionPanel extends AbstractPanel
        implements ActionListener, CaretListener,
        ConversionSettingsProvider {

  public ConversionPanel(Application owner) {
    super(owner);
    // super(owner) must run first because initComponent uses the inherited owner through
    // initBrwsButton and getResourceString.
    initComponent(owner);
  }

  /**
   * Initializes the component content
   */

  private void initComponent(Application owner) {

    GridBagLayout g = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    GridBagHelper gbh = new GridBagHelper();
    this.setLayout(g);

    // add directory chooser elements
    for(int i=0;i<=1;i++) {
      // Row i doubles as the grid row and as the index into dir, btn, labels and resourceKeys: row
      // 0 uses "fromDirLabel", row 1 uses "toDirLabel".
      addDirSelector(g,c,gbh,i);
    }

    // add image options panel
    this.isp = new ImageSettingsPanel(owner);
    // The settings panel sits at column 1, row 3 and spans two columns, so it lines up under the
    // text fields and browse buttons.
    gbh.addGridBagComponent(this,this.isp,g,c,1,3,GridBagConstraints.WEST,2,1,GridBagConstraints.NONE,1.0,1.0);

    // add launch and cancel buttons
    JPanel buttonPanel = new JPanel();
    btn[LAUNCH_BUTTON] = new JButton();
    // The buttons take their behaviour from actions the owner registers by name. Calling setText
    // after setAction replaces the action's own name with the resource label.
    btn[LAUNCH_BUTTON].setAction(owner.getAction("startConversion"));
    btn[LAUNCH_BUTTON].setText(owner.getResourceString(resourceKeys[CONVERT_BTN_LABEL]));
    buttonPanel.add(btn[LAUNCH_BUTTON]);
    btn[STOP_BUTTON] = new JButton();
    AbstractAction a = (AbstractAction) owner.getAction("stopConversion");
    btn[STOP_BUTTON].setAction(a);
    btn[STOP_BUTTON].setText(owner.getResourceString(resourceKeys[STOP_BTN_LABEL]));
    buttonPanel.add(btn[STOP_BUTTON]);
    gbh.addGridBagComponent(this,buttonPanel,g,c,1,4,GridBagConstraints.CENTER);
  }

  public boolean createThumbnails() {
    return isp.createThumbnails();
  }

  public boolean createImages() {
    return this.isp.createImages();
  }

  /**
   * Initializes selected source and destination directories
   */

  private void addDirSelector(GridBagLayout g, GridBagConstraints c, GridBagHelper gbh, int row) {

    // load user preferences
    Preferences prefs = Preferences.userNodeForPackage(getClass());

    // file browse button
    btn[row] = initBrwsButton();
    // text field for directory contents
    dir[row] = new JTextField();
    // Uses the label's resource key as the preference key; the field stays empty when nothing has
    // been stored yet.
    dir[row].setText(prefs.get(resourceKeys[row],""));
    dir[row].addCaretListener(this);
    // field label
    labels[row] = new JLabel(owner.getResourceString(resourceKeys[row]));
    gbh.addGridBagComponent(this,labels[row],g,c,0,row,GridBagConstraints.EAST);
    gbh.addGridBagComponent(this,dir[row],g,c,1,row,GridBagConstraints.WEST,1,1,GridBagConstraints.HORIZONTAL,1.0,1.0);
    // adjust file browse button
    btn[row].addActionListener(this);
    gbh.addGridBagComponent(this,btn[row],g,c,2,row,GridBagConstraints.CENTER);
  }

  /**
   * Provides action for the file browse buttons
   *
   * @param    e
   */

  public void actionPerformed(ActionEvent e) {
    // determine event source
    Object src = e.getSource();
    for(int i=0;i<=1;i++) {
      // Only the two browse buttons register this listener; the launch and stop buttons act
      // through their Actions.
      if(src.equals(btn[i])) {
        getDirectory(dir[i]);
      }
    }
  }

  /**
   * Stores changed directory values in the user preferences
   *
   * @param    e
   */

  public void caretUpdate(CaretEvent e) {
    // get event source
    Object src = e.getSource();
    // Any caret move, including a simple click, writes the field's current text, so the stored
    // preference always matches the field.
    for(int i=0;i<=1;i++) {
      // directory text field changed
      if(src.equals(dir[i])) {
        // load user preferences
        Preferences prefs = Preferences.userNodeForPackage(getClass());
        // write directory value
        prefs.put(resourceKeys[i],dir[i].getText());
      }
    }
  }

  /**
   * Passes which unchanged to the image settings panel.
   */
  public int getValue(int which) {
    return this.isp.getValue(which);
  }

  /**
   * Valid indexes are 0 and 1, in row order; any other value throws
   * ArrayIndexOutOfBoundsException.
   */
  public String getDirectory(int index) {
    return dir[index].getText();
  }

  private JTextField dir[] = new JTextField[2];
  /**
   * Holds four buttons: the browse buttons at 0 and 1, plus LAUNCH_BUTTON at 2 and STOP_BUTTON at
   * 3.
   */
  private JButton btn[] = new JButton[4];
  /**
   * Only indexes 0 and 1 are ever filled.
   */
  private JLabel labels[] = new JLabel[3];
  private ImageSettingsPanel isp;

  // button identifiers
  public static final int LAUNCH_BUTTON = 2;
  public static final int STOP_BUTTON = 3;

}
