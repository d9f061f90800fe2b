/*
 * Sets the platform's own look and feel, printing any failure and going on with the default, then
 * shows the main window centred on the screen.
 */
package com.mivovan.app.allday;

import com.mivovan.app.allday.ui.MainFrame;

import javax.swing.UIManager;

/**
 * Starts AllDay.
 */
public class AllDay {

  public static void main(String[] args) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      e.printStackTrace();
    }

    MainFrame mf = new MainFrame();
    mf.setLocationRelativeTo(null);
    mf.setVisible(true);
  }
}
