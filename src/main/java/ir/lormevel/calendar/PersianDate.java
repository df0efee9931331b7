package ir.lormevel.calendar;

/**
 * A date of the Persian (solar hijri) calendar.
 */
public class PersianDate extends AbstractDate {
    PersianDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }
}
