/*
 * Fixed 7-row, 8-column, non-editable table model that also carries a month box's display
 * settings: sunday day, sunday color, first day of week and header color. Their defaults are
 * SUNDAY, red, MONDAY and a dark blue.
 */
package com.mivovan.app.allday.ui;

import java.awt.Color;
import java.util.Calendar;

import javax.swing.table.DefaultTableModel;

public class MonthBoxModel extends DefaultTableModel {
  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public int getColumnCount() {
    // an extra column to store the week
    return 8;
  }

  /**
   * One header row plus six week rows; a first-row offset of at most 6 plus 31 days fits in 42
   * cells.
   */
  public int getRowCount() {
    return 7;
  }

  public void setSundayDay(int dayOfWeek) {
    this.sundayDay = dayOfWeek;
  }

  public void setSundayColor(Color color) {
    this.sundayColor = color;
  }

  public void setFirstDayOfWeek(int dayOfWeek) {
    this.firstDayOfWeek = dayOfWeek;
  }

  public void setHeaderColor(Color color) {
    this.headerColor = color;
  }
  
  public int getSundayDay() {
    return sundayDay;
  }

  public Color getSundayColor() {
    return sundayColor;
  }

  public int getFirstDayOfWeek() {
    return firstDayOfWeek;
  }

  public Color getHeaderColor() {
    return headerColor;
  }

  /**
   * Day settings use the Calendar constants 1 (SUNDAY) to 7 (SATURDAY).
   */
  private int sundayDay = Calendar.SUNDAY;
  private Color sundayColor = Color.RED;
  private int firstDayOfWeek = Calendar.MONDAY;
  private Color headerColor = new Color(0, 51, 153);

}
