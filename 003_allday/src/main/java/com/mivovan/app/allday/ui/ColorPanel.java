/*
 * Shows a label and a button painted in the current colour. Clicking the button opens a colour
 * chooser titled with the label and starting at that colour; a picked colour replaces it, while a
 * cancelled chooser leaves it.
 */
package com.mivovan.app.allday.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A label and a colour swatch; the swatch opens a colour chooser to pick another colour.
 */
public class ColorPanel extends JPanel implements ActionListener {

  public ColorPanel(String label, Color color) {
    super(new FlowLayout(FlowLayout.LEFT));
    this.label = label;
    add(new JLabel(label));
    swatch = new JButton();
    swatch.setPreferredSize(new Dimension(40, 20));
    swatch.addActionListener(this);
    add(swatch);
    // setColor runs last because it paints the swatch, which must already exist.
    setColor(color);
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
    swatch.setBackground(color);
  }

  public void actionPerformed(ActionEvent e) {
    Color c = JColorChooser.showDialog(this, label, color);
    if (c != null) {
      setColor(c);
    }
  }

  private String label;
  private Color color;
  private JButton swatch;
}
