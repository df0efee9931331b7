package ir.lormevel.calendar;

/**
 * A day of a calendar; month and day count from 1.
 */
public abstract class AbstractDate {
    private final int year;
    private final int month;
    private final int dayOfMonth;

    AbstractDate(int year, int month, int dayOfMonth) {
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
