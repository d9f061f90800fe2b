package com.mivovan.app.allday.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The rules the year view rests on: where a day lands, and which cells can be selected.
 */
public class MonthBoxTest {

  @Test
  public void everyDayLandsInItsCellForAMonthStartingOnEachWeekday() {
    boolean[] seen = new boolean[8];
    for (int m = 0; m < 12; m++) {
      GregorianCalendar cal = new GregorianCalendar(2026, m, 1);
      int weekday = cal.get(Calendar.DAY_OF_WEEK);
      int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
      MonthBox mb = new MonthBox(new MonthBoxModel(), cal);
      for (int day = 1; day <= days; day++) {
        Point p = mb.getRowCol(day);
        assertEquals("month " + m + " day " + day, String.valueOf(day), mb.getValueAt(p.x, p.y));
      }
      seen[weekday] = true;
    }
    for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
      assertEquals("a month of 2026 starts on weekday " + d, true, seen[d]);
    }
  }

  @Test
  public void aRowLeftEmptyByANewMonthLosesItsWeekNumber() {
    // With Monday first, March 2025 takes six rows and March 2024 ends in the last column of row 5
    MonthBox mb = new MonthBox(new MonthBoxModel(), new GregorianCalendar(2025, Calendar.MARCH, 1));
    mb.setCalendar(new GregorianCalendar(2024, Calendar.MARCH, 1));
    assertEquals("31", mb.getValueAt(5, 7));
    assertEquals("", mb.getValueAt(6, 0));
  }

  @Test
  public void onlyANonEmptyDayCellCanBeSelected() {
    // June 2026 starts on a Monday and ends on a Tuesday: the rest of row 5 is empty
    GregorianCalendar cal = new GregorianCalendar(2026, Calendar.JUNE, 1);
    MonthBox mb = new MonthBox(new MonthBoxModel(), cal);
    mb.setSelectionVisible(true);
    int[][] rejected = {{0, 3}, {2, 0}, {5, 5}};
    for (int i = 0; i < rejected.length; i++) {
      cal.set(Calendar.DATE, 20);
      mb.clearSelection();
      mb.changeSelection(rejected[i][0], rejected[i][1], false, false);
      assertEquals(20, cal.get(Calendar.DATE));
    }
    mb.clearSelection();
    mb.changeSelection(2, 3, false, false);
    assertEquals(10, cal.get(Calendar.DATE));
  }
}
