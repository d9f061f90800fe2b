/*
 * Shows one month as a 7-by-8 table. Row 0 holds short weekday names, column 0 holds week-of-year
 * numbers, and rows 1 to 6, columns 1 to 7 hold day numbers laid out from the model's first day of
 * week. Each constructor sets display defaults, builds the header, fills the days from the
 * calendar and attaches a focus listener that shows cell selection only while the table has focus.
 * Selection events reach the table only when the chosen cell holds a day, and that day is written
 * into the calendar. setToday tints the box and records which cell the renderer draws bold.
 */
package com.mivovan.app.allday.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

public class MonthBox extends JTable {
  /**
   * Shared with whoever passed it in and changed in place: filling the grid and selecting a day
   * both move its day-of-month field.
   */
  private GregorianCalendar calendar;
  /**
   * Table column of the model's sunday day, computed once in setDefaults, so later changes to the
   * model do not move it.
   */
  private int sundayColumn;
  private int today;
  /**
   * Cell of today's date stored as x = row, y = column; the renderer compares it against every
   * cell it draws.
   */
  private Point todayCell = new Point(0, 0);

  public MonthBox() {
    super(new MonthBoxModel());
    calendar = new GregorianCalendar();
    setDefaults();
    initComponent();
    addFocusListener(new MonthBoxFocusListener());
  }

  public MonthBox(GregorianCalendar calendar) {
    super(new MonthBoxModel());
    this.calendar = calendar;
    setDefaults();
    initComponent();
    addFocusListener(new MonthBoxFocusListener());
  }

  public MonthBox(MonthBoxModel model, GregorianCalendar calendar) {
    super(model);
    this.calendar = calendar;
    setDefaults();
    initComponent();
    addFocusListener(new MonthBoxFocusListener());
  }
  
  /**
   * Ignores events while the selection is still adjusting; the accepted day is stored in the
   * calendar as a side effect of handleSelectionChange.
   */
  @Override
  public void valueChanged(ListSelectionEvent e) {
	// only pass on selections of a valid day cell
    if (!e.getValueIsAdjusting()) {
      if (handleSelectionChange()) {
        super.valueChanged(e);
      }
    }
  }

  /**
   * Finds a day's cell from the value v in row 2, column 1, which always holds a day because row 1
   * holds at most seven days and a month has at least 28. x = day + 8 - v is the day's 1-based
   * position in the 7-wide day grid, the row is x / 7 rounded up, and the column is x mod 7 with 0
   * meaning 7. Example: a month starting Wednesday under Monday-first weeks has v = 6, so day 10
   * gives x = 12, row 2, column 5, and day 12 gives x = 14, row 2, column 7.
   */
  public Point getRowCol(int day) {
    Object o = this.getValueAt(2, 1);
    if (o != null) {
      int firstDayOfWeek = Integer.valueOf(o.toString()).intValue();
      int x = (day + 8) - firstDayOfWeek;
      int row = x / 7;
      if (x % 7 > 0) {
        row++;
      }
      
      int col = (x - ((x / 7) * 7)) % 8;
      if (col > 7) {
        col = col - 7;
      }
      else if (col == 0) {
        col = 7;
      }
      
      return new Point(row, col);
    }
    // Falls back to the header corner cell when row 2, column 1 holds nothing.
    return new Point(0, 0);
  }
  
  /**
   * Column selection changes are filtered the same way as row selection changes in valueChanged.
   */
  @Override
  public void columnSelectionChanged(ListSelectionEvent e) {
	// only pass on selections of a valid day cell
    if (!e.getValueIsAdjusting()) {
      if (handleSelectionChange()) {
        super.columnSelectionChanged(e);
      }
    }
  }
  
  /**
   * Accepts the selected cell only if it lies in a day row (row > 0) and a day column (col > 0)
   * and holds non-blank text. An index of -1, meaning nothing is selected, fails the same checks.
   * On success the text is parsed as the day and set into the calendar. A parse or other exception
   * is printed and counts as a rejection.
   */
  private boolean handleSelectionChange() {
	try {
	  int row = this.getSelectedRow();
      if (row <= 0) {
		return false;
	  }
	  int col = this.getSelectedColumn();
	  if (col <= 0) {
		return false;
	  }

	  Object obj = this.getValueAt(row, col);
	  if (obj == null) {
		return false;
	  }
	  else {
		String text = obj.toString();
		if (text.trim().length() <= 0) {
		  return false;
		}
		else {
		  // set the selected date to calendar
		  calendar.set(Calendar.DATE, Integer.parseInt(text));
		}
	  }
	  return true;
	}
	catch (Exception ex) {
	  ex.printStackTrace();
	}
    return false;
  }

  /**
   * Selection starts disabled; the focus listener enables it when the table gains focus.
   */
  private void setDefaults() {
    setBackground(Color.WHITE);
    setIntercellSpacing(new Dimension(0, 0));
    setShowGrid(false);
    setRowSelectionAllowed(false);
    setCellSelectionEnabled(false);

    // Relies on the model already installed by the superclass constructor; with the default
    // Monday-first model, SUNDAY maps to column 7.
    sundayColumn = getColumnForDayOfWeek(((MonthBoxModel) this.getModel()).getSundayDay());
  }

  private void initComponent() {
    buildWeekDayHeader(calendar);
    fillDayNumbers(calendar);
  }

  /**
   * getShortWeekdays is indexed by the Calendar day constants 1 to 7, so the loop starts at the
   * model's first day of week and wraps from 7 back to 1. Example: MONDAY (2) puts Mon to Sat in
   * columns 1 to 6 and Sun in column 7. One renderer instance is installed on all eight columns.
   */
  private void buildWeekDayHeader(Calendar calendar) {
    String[] wkDayNames = dateFormatSymbols.getShortWeekdays();
    int wkDay = ((MonthBoxModel)this.getModel()).getFirstDayOfWeek();

    MonthBoxCellRenderer renderer = new MonthBoxCellRenderer(this);
    getColumnModel().getColumn(0).setCellRenderer(renderer);
    for (int col = 1; col < 8; col++) {
      getColumnModel().getColumn(col).setCellRenderer(renderer);
      setValueAt(wkDayNames[wkDay], 0, col);
      wkDay++;

      if (wkDay > 7) {
        wkDay = 1;
      }
    }
  }

  /**
   * Starts at the column of the month's first weekday and blanks the cells before day 1 and after
   * the last day. A week number goes at the start of each row that holds days. Because
   * fillWeekNumber moves the calendar, its day is left at the first day of the last filled week
   * row.
   */
  private void fillDayNumbers(Calendar calendar) {
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    int col = getColumnForDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
    int row = 1;
    int day = 1;
    int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

    fillWeekNumber(row, day);

    for (int i = 1; i < col; i++) {
      setValueAt("", row, i);
    }

    while (day <= lastDay) {
      setValueAt(Integer.toString(day++), row, col);
      col++;
      if (col > 7) {
        col = 1;
        row++;
        // A week number is written only for rows that will hold at least one day.
        if (day <= lastDay) {
          fillWeekNumber(row, day);
        }
      }
    }

    // The last day fell in column 7, so the new row is empty and its week-number cell is cleared.
    if (col == 1) {
      setValueAt("", row, 0);
    }
    // Blanks the rest of the grid through row 6, including the week numbers of empty rows, so a
    // shorter month keeps no values from one shown earlier.
    while (row < 7) {
      setValueAt("", row, col);
      col++;
      if (col > 7) {
        col = 1;
        row++;
        if (row < 7) {
          setValueAt("", row, 0);
        }
      }
    }
  }

  /**
   * Moves the calendar to the given day to read its week of year; the number follows the
   * calendar's own week rules, not the model's first day of week.
   */
  private void fillWeekNumber(int row, int day) {
    calendar.set(Calendar.DAY_OF_MONTH, day);
    setValueAt(Integer.toString(calendar.get(Calendar.WEEK_OF_YEAR)), row, 0);
  }

  /**
   * Maps a Calendar day constant to a column from 1 to 7, counted from the model's first day of
   * week. Example: with MONDAY (2) first, WEDNESDAY (4) gives 4 - 1 = 3, and SUNDAY (1) gives 0,
   * wrapped to 7.
   */
  private int getColumnForDayOfWeek(int dayOfWeek) {
    int col = dayOfWeek - (((MonthBoxModel)this.getModel()).getFirstDayOfWeek() - 1);
    if (col <= 0) col += 7;
    return col;
  }

  /**
   * Focus moving between month boxes leaves the selection visible only in the focused box, while
   * focus moving elsewhere keeps it shown.
   */
  private class MonthBoxFocusListener implements FocusListener {
    public void focusGained(FocusEvent e) {
      setSelectionVisible(true);
    }
    public void focusLost(FocusEvent e) {
      if (e.getOppositeComponent() instanceof MonthBox) {
        setSelectionVisible(false);
      }
    }
  }

  /**
   * Declared after the constructors, but as a field initializer it is assigned before any
   * constructor body runs, so buildWeekDayHeader can use it.
   */
  private DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();

  /**
   * One JLabel draws every cell, and each call sets font, colors, alignment, opacity and text
   * again, so nothing carries over from the previous cell. Opacity is needed for the background
   * colors to be painted.
   */
  private static class MonthBoxCellRenderer extends JLabel implements TableCellRenderer {
    private final MonthBox monthBox;

    private MonthBoxCellRenderer(MonthBox monthBox) {
      this.monthBox = monthBox;
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int rowIndex,
                                                   int colIndex) {

      // header row
      if (rowIndex == 0) {
        setForeground(getCellForegroundColor(isSelected, ((MonthBoxModel)table.getModel()).getHeaderColor(), rowIndex, colIndex));
        setFont(new Font("verdana", Font.BOLD, 12));
        setBackground(getCellBackgroundColor(isSelected, monthBox.getMonthBoxBackground(), rowIndex, colIndex));
      }
      // week number column
      else if (colIndex == 0) {
        setFont(new Font("verdana", Font.PLAIN, 12));
        setForeground(getCellForegroundColor(isSelected, Color.GRAY, rowIndex, colIndex));
        setBackground(getCellBackgroundColor(isSelected, monthBox.getMonthBoxBackground(), rowIndex, colIndex));
      }
      // day columns
      else {
        // mark the current day - get the row/column from MonthBox then compare
        // with the rowIndex and colIndex respectively
        if (rowIndex == monthBox.todayCell.x && colIndex == monthBox.todayCell.y) {
          // Bold on white, so the cell stands out against the yellow tint that setToday gives the
          // current month's box.
          setFont(new Font("verdana", Font.BOLD, 12));
          setBackground(getCellBackgroundColor(isSelected, Color.WHITE, rowIndex, colIndex));
        }
        else {
          setFont(new Font("verdana", Font.PLAIN, 12));
          setBackground(getCellBackgroundColor(isSelected, monthBox.getMonthBoxBackground(), rowIndex, colIndex));
        }

        // Applies only to day rows, because the header row takes its own branch above and keeps
        // the header color.
        if (colIndex == monthBox.sundayColumn) {
          setForeground(getCellForegroundColor(isSelected, ((MonthBoxModel)table.getModel()).getSundayColor(), rowIndex, colIndex));
        }
        else {
          setForeground(getCellForegroundColor(isSelected, Color.BLACK, rowIndex, colIndex));
        }
      }

      setHorizontalAlignment(JLabel.CENTER);
      setOpaque(true);

      if (value != null) {
        setText(value.toString());
      }
      else {
        setText("");
      }

      return this;
    }
    
    /**
     * Gets the foreground color for the cell. Selected day cells take the
     * selection color of the table instead of the given color.
     */
    private Color getCellForegroundColor(boolean isSelected, Color color, int rowIndex, int colIndex) {
      if (isSelected) {
    	if (rowIndex > 0 && colIndex > 0) {
          return monthBox.getSelectionForeground();
    	}
      }
      return color;
    }
    
    /**
     * As with the foreground, only selected day cells (row > 0, column > 0) take the table's
     * selection background, so header and week-number cells keep their own colors.
     */
    private Color getCellBackgroundColor(boolean isSelected, Color color, int rowIndex, int colIndex) {
      if (isSelected) {
        if (rowIndex > 0 && colIndex > 0) {
          return monthBox.getSelectionBackground();
        }
      }
      return color;
    }
    
  }

  /**
   * Returns the table background, which setToday switches between the tint and white.
   */
  public Color getMonthBoxBackground() {
    return getBackground();
  }

  /**
   * Refills only the day numbers; the header and todayCell stay as they were, so YearPanel calls
   * markToday after setting new calendars.
   */
  public void setCalendar(GregorianCalendar calendar) {
    this.calendar = calendar;
    fillDayNumbers(calendar);
  }

  /**
   * Toggles row and cell selection together; isSelectionVisible is true only when both are on.
   */
  public void setSelectionVisible(boolean showSelection) {
    this.setRowSelectionAllowed(showSelection);
    this.setCellSelectionEnabled(showSelection);
  }
  
  public boolean isSelectionVisible() {
	return getRowSelectionAllowed() && getCellSelectionEnabled();
  }
  
  /**
   * A positive day marks this box as the current month: it locates that day's cell for the
   * renderer and tints the background light yellow, while 0 restores white.
   */
  public void setToday(int today) {
    this.today = today;
    todayCell = getRowCol(today);

    // indicates the current month and year
    if (today > 0) {
      setBackground(new Color(255, 255, 204));
    }
    else {
      setBackground(Color.WHITE);
    }
  }

}
