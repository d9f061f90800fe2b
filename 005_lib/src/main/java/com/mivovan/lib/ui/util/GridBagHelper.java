package com.mivovan.lib.ui.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * Adds components to a container laid out by a GridBagLayout.
 */
public class GridBagHelper {

  /**
   * Places a component in a single cell with no fill and zero weights.
   */
  public void addGridBagComponent(JComponent container,
                                  JComponent comp,
                                  GridBagLayout g,
                                  GridBagConstraints c,
                                  int gx, int gy,
                                  int anchor) {
    addGridBagComponent(container, comp, g, c, gx, gy, anchor, 1, 1, GridBagConstraints.NONE, 0.0, 0.0);
  }

  /**
   * c may be shared between calls: every field used is set each time.
   */
  public void addGridBagComponent(JComponent container,
                                  JComponent comp,
                                  GridBagLayout g,
                                  GridBagConstraints c,
                                  int gx, int gy,
                                  int anchor,
                                  int gridWidth, int gridHeight,
                                  int fill,
                                  double weightX, double weightY) {
    c.gridx = gx;
    c.gridy = gy;
    c.anchor = anchor;
    c.insets = new Insets(2, 2, 2, 2);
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
}
