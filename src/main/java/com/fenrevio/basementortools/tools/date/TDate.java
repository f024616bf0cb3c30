package com.fenrevio.basementortools.tools.date;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Short form of {@link ToolDate}: the same date helpers, plus a few of its own.
 */
public class TDate {

    /**
     * A plain Date of the same instant.
     */
    public static Date asDate(Date date) {
        return ToolDate.asDate(date);
    }

    /**
     * Hours from the first to the second date, with the fraction.
     */
    public static Double calcularDifHoras(Date date, Date date2) {
        return ToolDate.calcularDifHoras(date, date2);
    }

    /**
     * Compares two dates by instant; nulls come last.
     */
    public static int compareTo(Date date, Date date2) {
        if (date == null || date2 == null) {
            return date == null ? (date2 == null ? 0 : 1) : -1;
        }
        return Long.compare(date.getTime(), date2.getTime());
    }

    /**
     * The start of the day (the date without the time).
     */
    public static Date dataSemHora(Date date) {
        return ToolDate.dataSemHora(date);
    }

    /**
     * The date as text, dd/MM/yyyy; an empty text for null.
     */
    public static String dateToStr(Date date) {
        return ToolDate.dateToStr(date);
    }

    /**
     * The date as text in the pattern given; an empty text for null.
     */
    public static String dateToStr(Date date, String pattern) {
        return ToolDate.dateToStr(date, pattern);
    }

    /**
     * Days between the two dates counting both ends.
     */
    public static int daysBetweenInclusive(Date date, Date date2) {
        return ToolDate.daysBetweenInclusive(date, date2);
    }

    /**
     * Calendar days from the first date to the second one.
     */
    public static long difBetweenDatesInDays(Date date, Date date2) {
        return ToolDate.difBetweenDatesInDays(date, date2);
    }

    /**
     * Calendar days from the first date to the second one.
     */
    public static int diferenceDayBetweenDates(Date date, Date date2) {
        return ToolDate.diferenceDayBetweenDates(date, date2);
    }

    /**
     * The value of the Calendar field given (Calendar.DAY_OF_MONTH, Calendar.MONTH...) of the
     * date.
     */
    public static int get(int calendarField, Date date) {
        return ToolDate.getCalendar(date).get(calendarField);
    }

    /**
     * Last instant of the month (period) of the date.
     */
    public static Date getDataFinal(Date date) {
        return ToolDate.getDataFinal(date);
    }

    /**
     * First instant of the month (period) of the date.
     */
    public static Date getDataInicial(Date date) {
        return ToolDate.getDataInicial(date);
    }

    /**
     * Number of days of the month of the date.
     */
    public static int getDaysOnMonth(Date date) {
        return ToolDate.getDaysOnMonth(date);
    }

    /**
     * The last instant of the day.
     */
    public static Date getLastDateOnDay(Date date) {
        return ToolDate.getLastDateOnDay(date);
    }

    /**
     * The date the number of days given earlier.
     */
    public static Date previousDays(Date date, int days) {
        return ToolDate.previousDays(date, days);
    }

    /**
     * Reads a text in the pattern given; null when it is blank or does not match.
     */
    public static Date strToDate(String texto, String pattern) {
        return ToolDate.strToDate(texto, pattern);
    }

    /**
     * Reads a dd/MM/yyyy text; null when it is blank or does not match.
     */
    public static Date strToDate(String texto) {
        return ToolDate.strToDate(texto);
    }

    /**
     * The date as a Timestamp.
     */
    public static Timestamp toTimestamp(Date date) {
        return ToolDate.toTimestamp(date);
    }
}
