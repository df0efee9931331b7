package ir.lormevel.vojoohat;

import ir.lormevel.calendar.CivilDate;
import ir.lormevel.calendar.DateConverter;
import ir.lormevel.calendar.PersianDate;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DateConverterTest {
    private static String persian(int year, int month, int day) {
        PersianDate date = DateConverter.civilToPersian(new CivilDate(year, month, day));
        return date.getDayOfMonth() + "-" + date.getMonth() + "-" + date.getYear();
    }

    @Test
    public void convertsKnownDates() {
        assertEquals("22-11-1357", persian(1979, 2, 11));
        assertEquals("11-10-1378", persian(2000, 1, 1));
        // Nowruz, the last day of a leap year's Esfand, and of a common year's
        assertEquals("1-1-1404", persian(2025, 3, 21));
        assertEquals("30-12-1403", persian(2025, 3, 20));
        assertEquals("29-12-1404", persian(2026, 3, 20));
        // the last day of the 31-day months and the first of the 30-day ones
        assertEquals("31-6-1405", persian(2026, 9, 22));
        assertEquals("1-7-1405", persian(2026, 9, 23));
        assertEquals("26-9-1405", persian(2026, 12, 17));
    }
}
