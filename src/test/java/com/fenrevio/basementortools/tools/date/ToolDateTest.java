/*
 * Checks ToolDate's period and arithmetic helpers with fixed dates around the 2024 leap day. The d
 * and s helpers parse and print dates with patterns shown in the calls, s down to milliseconds, so
 * period ends and time-of-day carry-over are compared as text. The locale test swaps the JVM
 * default locale and restores it in finally, so tests that run later keep the original.
 */
package com.fenrevio.basementortools.tools.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The period helpers of ToolDate as the services call them (month periods of closings and
 * calculations, day counts of due dates and file purges, moving dates by days and months).
 */
class ToolDateTest {

    /**
     * Parses day, month, year, hour and minute; seconds and milliseconds become zero.
     */
    private static Date d(String ddMMyyyyHHmm) {
        return ToolDate.strToDate(ddMMyyyyHHmm, "dd/MM/yyyy HH:mm");
    }

    /**
     * Prints down to milliseconds, so a period end of 23:59:59.999 is told apart from midnight.
     */
    private static String s(Date date) {
        return ToolDate.dateToStr(date, "dd/MM/yyyy HH:mm:ss.SSS");
    }

    @Test
    void monthPeriodOfADate() {
        Date date = d("15/02/2024 13:45");
        assertEquals("01/02/2024 00:00:00.000", s(ToolDate.getDataInicial(date)));
        // 2024 is a leap year, so February's period ends on the 29th at the last millisecond.
        assertEquals("29/02/2024 23:59:59.999", s(ToolDate.getDataFinal(date)));
        // getDateLastMonthDay keeps midnight, unlike getDataFinal, which ends the day.
        assertEquals("29/02/2024 00:00:00.000", s(ToolDate.getDateLastMonthDay(date)));
        assertEquals("01/02/2024 00:00:00.000", s(ToolDate.getDateFirstMonthDay(date)));
        // February of a non-leap year has 28 days.
        assertEquals(28, ToolDate.getDaysOnMonth(d("10/02/2023 00:00")));
        // Month as Calendar numbers it (0 to 11), as HelperProvisaoDec passes it.
        Calendar cal = new GregorianCalendar(2024, Calendar.FEBRUARY, 10);
        assertEquals(29, ToolDate.getLastDayOnMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)));
        assertEquals(31, ToolDate.getLastDayOnMonth(2023, Calendar.DECEMBER));
        assertNull(ToolDate.getDataInicial(null));
        // A moment of the month's last day still lies in the period; the next midnight does not.
        assertTrue(ToolDate.dateBetween(d("29/02/2024 23:59"), ToolDate.getDataInicial(date), ToolDate.getDataFinal(date)));
        assertFalse(ToolDate.dateBetween(d("01/03/2024 00:00"), ToolDate.getDataInicial(date), ToolDate.getDataFinal(date)));
    }

    @Test
    void daysBetweenDates() {
        Date a = d("28/02/2024 23:00");
        Date b = d("01/03/2024 01:00");
        // From 28/02 23:00 to 01/03 01:00 in 2024 two midnights pass (29/02 and 01/03), so the
        // count is 2 though only 26 hours elapse; swapping the arguments gives -2.
        assertEquals(2, ToolDate.diferenceDayBetweenDates(a, b));
        assertEquals(-2, ToolDate.diferenceDayBetweenDates(b, a));
        // Counts both end days, in either order: 28/02, 29/02 and 01/03 make 3, and a date with
        // itself makes 1.
        assertEquals(3, ToolDate.daysBetweenInclusive(b, a));
        assertEquals(1, ToolDate.daysBetweenInclusive(a, a));
        // Whole elapsed days only: 26 hours are one day.
        assertEquals(1, ToolDate.diferenceDayBetweenDatesExclusive(a, b));
        // A null date gives 0 rather than an exception.
        assertEquals(0L, ToolDate.difBetweenDatesInDays(null, b));
        // From 29/02/1992, the 34th year is not complete on 28/02/2026, so 33 years are counted.
        assertEquals(33, ToolDate.differenceYearsBetweenDates(d("29/02/1992 00:00"), d("28/02/2026 00:00")));
    }

    @Test
    void movingDatesByDaysMonthsAndYears() {
        Date jan31 = d("31/01/2024 10:30");
        // 31/01 plus one month is clamped to the month's last day, 29/02 in 2024; minus two months
        // clamps 31/11 to 30/11/2023.
        assertEquals("29/02/2024 10:30:00.000", s(ToolDate.nextMonth(jan31, 1)));
        assertEquals("30/11/2023 10:30:00.000", s(ToolDate.addMonthToDate(jan31, -2)));
        // The leap day plus one year falls on 28/02/2025.
        assertEquals("28/02/2025 00:00:00.000", s(ToolDate.nextYear(d("29/02/2024 00:00"), 1)));
        // Two days after 28/02/2024 crosses the leap day and lands on 01/03, keeping the time.
        assertEquals("01/03/2024 10:30:00.000", s(ToolDate.nextDays(d("28/02/2024 10:30"), 2)));
        assertEquals("26/02/2024 10:30:00.000", s(ToolDate.previousDays(d("28/02/2024 10:30"), 2)));
        // A fraction of a day is added as hours.
        assertEquals("29/02/2024 22:30:00.000", s(ToolDate.nextDays(d("28/02/2024 10:30"), 1.5)));
        // A null amount leaves the date unchanged; the cast selects the Number overload.
        assertEquals(s(jan31), s(ToolDate.nextDays(jan31, (Number) null)));
    }

    @Test
    void textToDateIsStrict() {
        assertEquals("05/03/2024 00:00:00.000", s(ToolDate.strToDate("05/03/2024")));
        // No lenient rollover: 31/02 gives null instead of rolling into March.
        assertNull(ToolDate.strToDate("31/02/2024"));
        assertNull(ToolDate.strToDate("  "));
        // Blank text and the ISO yyyy-MM-dd form both give null from this overload.
        assertNull(ToolDate.strToDate("2024-03-05"));
    }

    @Test
    void anyFormReadsTwoDigitYearsInTheCurrentCentury() {
        // The two-digit year 26 is read as 2026, the same date as the four-digit form.
        assertEquals("05/03/2026 00:00:00.000", s(ToolDate.asDate("05/03/26")));
        assertEquals("05/03/2026 00:00:00.000", s(ToolDate.asDate("05/03/2026")));
    }

    @Test
    void weekRunsFromSundayWhateverTheLocale() {
        Locale locale = Locale.getDefault();
        try {
            // A locale whose weeks start on Monday.
            Locale.setDefault(Locale.FRANCE);
            Date wednesday = d("13/03/2024 15:00");
            // Wednesday 13/03/2024 belongs to the week from Sunday 10/03 at midnight to Saturday
            // 16/03 at the last millisecond, even with a Monday-first default locale.
            assertEquals("10/03/2024 00:00:00.000", s(ToolDate.getPrimDataSemana(wednesday)));
            assertEquals("16/03/2024 23:59:59.999", s(ToolDate.getUltDataSemana(wednesday)));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
