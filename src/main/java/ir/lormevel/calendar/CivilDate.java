package ir.lormevel.calendar;

import java.util.Calendar;

/**
 * A date of the civil (Gregorian) calendar. The no-argument form is today.
 */
public class CivilDate extends AbstractDate {
    public CivilDate() {
        this(Calendar.getInstance());
    }

    private CivilDate(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public CivilDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }
}
