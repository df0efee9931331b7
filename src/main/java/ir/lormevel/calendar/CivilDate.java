package ir.lormevel.calendar;

import java.util.Calendar;

/**
 * A date of the civil (Gregorian) calendar; month and day count from 1. The no-argument form is
 * today.
 */
public class CivilDate {
    private final int year;
    private final int month;
    private final int dayOfMonth;

    public CivilDate() {
        this(Calendar.getInstance());
    }

    private CivilDate(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public CivilDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }
}
