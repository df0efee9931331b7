package ir.lormevel.calendar;

/**
 * Converts civil dates to Persian ones with the arithmetic 33-year cycle of leap years.
 */
public class DateConverter {
    /** Days before the first of each civil month in a common year. */
    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    public static PersianDate civilToPersian(CivilDate civil) {
        int year = civil.getYear();
        // the leap day of a year counts from March on, so it is taken with the next year's count
        int leapYear = civil.getMonth() > 2 ? year + 1 : year;
        // days since the start of the Persian era, counted so that the cycles below start on it
        long days = 355666 + 365L * year + (leapYear + 3) / 4 - (leapYear + 99) / 100 + (leapYear + 399) / 400
                + civil.getDayOfMonth() + DAYS_BEFORE_MONTH[civil.getMonth() - 1];
        // 12053 days make 33 Persian years, and 1461 days make four
        long persianYear = -1595 + 33 * (days / 12053);
        days %= 12053;
        persianYear += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            persianYear += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // the first six months have 31 days, the others 30 (29 for Esfand in a common year)
        if (days < 186) {
            return new PersianDate((int) persianYear, (int) (1 + days / 31), (int) (1 + days % 31));
        }
        return new PersianDate((int) persianYear, (int) (7 + (days - 186) / 30), (int) (1 + (days - 186) % 30));
    }
}
