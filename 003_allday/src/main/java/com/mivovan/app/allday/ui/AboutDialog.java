package com.mivovan.app.allday.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The dialog showing some general info about AllDay
 */
public class AboutDialog  extends DialogShell {

  public AboutDialog(Frame parent, String title) {
    super(parent, title);
    initDialog();
  }

  public AboutDialog(Dialog parent, String title) {
    super(parent, title);
    initDialog();
  }


  private void initDialog() {
    GridBagLayout g = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    JPanel p = new JPanel(g);

    JLabel lb = new JLabel("AllDay");
    lb.setForeground(new Color(153, 0, 0));
    lb.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
    addGridBagComponent(p, lb, g, c, 0, 0, GridBagConstraints.CENTER);
    lb = new JLabel("Version 1.0.1");
    addGridBagComponent(p, lb, g, c, 0, 1, GridBagConstraints.CENTER);
    lb = new JLabel("Copyright (c) 2003, Example Author");
    addGridBagComponent(p, lb, g, c, 0, 2, GridBagConstraints.CENTER);
    // LICENSE is already set here: field initializers run as soon as the super constructor
    // returns, before the rest of the constructor body.
    LicensePane lp = new LicensePane(new Dimension(500, 200), LICENSE);
    // Only the license pane stretches, with fill BOTH and weights of 1, so it takes any extra
    // space when the dialog is resized. The other rows keep their preferred sizes.
    addGridBagComponent(p, lp, g, c, 0, 3, GridBagConstraints.CENTER,
            1, 1, GridBagConstraints.BOTH, 1, 1);

    // add AllDay banner
    lb = new JLabel(); // empty label to render image to
    MediaTracker tracker = new MediaTracker(lb);
    ImageIcon icon = new ImageIcon(getClass().
            getResource("resources/banner.jpg"));
    tracker.addImage(icon.getImage(), 1);
    // Any exception while waiting leaves out the banner row, and the dialog still shows rows 0 to
    // 3.
    try { // waitForAll may throw InterruptedException
      tracker.waitForAll(); // wait until the image is loaded
      lb.setIcon(icon);
      addGridBagComponent(p, lb, g, c, 0, 4, GridBagConstraints.CENTER);
    } catch (Exception e) {
    }

    Container contentPane = super.getContentPane();
    contentPane.add(p, BorderLayout.CENTER);

    pack();
  }


  /**
   * Shortcut for a one-cell, non-stretching component with no fill and zero weights.
   */
  private void addGridBagComponent(JComponent container,
                                  JComponent comp,
                                  GridBagLayout g,
                                  GridBagConstraints c,
                                  int gx, int gy, int anchor) {
    
    addGridBagComponent(container, comp, g, c, gx, gy, anchor, 1, 1, GridBagConstraints.NONE, 0, 0);
  }
    
    private void addGridBagComponent(JComponent container, JComponent comp,
        GridBagLayout g, GridBagConstraints c,
        int gx, int gy, int anchor, int gridWidth, int gridHeight, int fill, double weightX, double weightY) {
        // Every field of the shared constraints object is set on each call, so values from an
        // earlier component never carry over to the next one.
        c.gridx = gx;
        c.gridy = gy;
        c.anchor = anchor;
        c.insets = new Insets(2,2,2,2);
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


  private String LICENSE = "resources/gpl.txt";
}
