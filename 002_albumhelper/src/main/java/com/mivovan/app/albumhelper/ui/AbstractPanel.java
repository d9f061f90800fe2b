/*
 * Serves as the shared base for the application's Swing panels. It keeps the owning Application
 * for resource and icon lookups, builds a browse button, and opens a directory chooser that writes
 * the chosen path into a text component. Subclasses index resourceKeys through the constants
 * below.
 */
package com.mivovan.app.albumhelper.ui;

import com.mivovan.app.Application;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public abstract class AbstractPanel extends JPanel {

  protected Application owner;

  /**
   * Constructor
   */
  public AbstractPanel(Application owner) {
    this.owner = owner;
  }

  /**
   * Initializes a button with an icon that represents file browsing
   */

  protected JButton initBrwsButton() {
    JButton b = new JButton();
    // Falls back to a "..." text label when the owner returns no icon for the key.
    Icon icon = owner.getIconForName(getClass(),resourceKeys[SELECT_FILE_IMAGE]);
    if(icon != null) {
      b.setIcon(icon);
    }
    else {
      b.setText("...");
    }
    return b;
  }

  protected void getDirectory(JTextComponent c) {
    // The chooser opens at whatever path the field currently holds; the field is left unchanged
    // unless the user approves a selection.
    JFileChooser chooser = new JFileChooser(c.getText());
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int answer = chooser.showSaveDialog(c);
    if(answer == JFileChooser.APPROVE_OPTION) {
      c.setText(chooser.getSelectedFile().getAbsolutePath());
    }
  }

  // resource keys for labels and the file browse button image
  protected String[] resourceKeys = {"fromDirLabel",
                                     "toDirLabel",
                                     "convertBtnLabel",
                                     "selectFileImage",
                                     "stopBtnLabel"};
  /**
   * Indexes into resourceKeys. Entries 0 and 1 have no constant because subclasses use them
   * directly as row numbers.
   */
  protected static final int CONVERT_BTN_LABEL = 2;
  protected static final int SELECT_FILE_IMAGE = 3;
  protected static final int STOP_BTN_LABEL = 4;
  protected static final String RK_BRWS_BTN_IMAGE =
    "selectFileImage";

}
