package com.fenrevio.basementortools.tools.date;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Date helpers of the ERP: day, month and week bounds, differences, shifting, conversion to and
 * from text and java.time, and the periods (a month given by any date of it) that the fiscal and
 * payroll queries use.
 * <p>
 * Dates are read in the default time zone of the JVM. Day differences count calendar days, so the
 * time of day does not change them.
 */
public class ToolDate {

    /**
     * Default text form of a date.
     */
    public static final String DEFAULT_PATTERN = "dd/MM/yyyy";

    private static final long MILLIS_DAY = 24L * 60 * 60 * 1000;

    /**
     * Patterns tried, in order, by {@link #getMagicDate(String)}.
     */
    private static final String[] MAGIC_PATTERNS = {
            "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yy", "dd/MM/yyyy",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmmss", "yyyyMMdd",
            "dd-MM-yyyy", "dd.MM.yyyy"
    };

    /**
     * Adds the months given (negative subtracts); the day is kept or moved to the month's last
     * day.
     */
    public static Date addMonthToDate(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    /**
     * The date of the epoch milliseconds given.
     */
    public static Date asDate(Long millis) {
        return millis == null ? null : new Date(millis);
    }

    /**
     * The start of the day given, in the default time zone.
     */
    public static Date asDate(LocalDate localDate) {
        return localDate == null ? null : Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * The date and time given, in the default time zone.
     */
    public static Date asDate(LocalDateTime localDateTime) {
        return localDateTime == null ? null : Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * The instant of the zoned date and time given.
     */
    public static Date asDate(ZonedDateTime zonedDateTime) {
        return zonedDateTime == null ? null : Date.from(zonedDateTime.toInstant());
    }

    /**
     * A plain Date of the same instant (a Timestamp or other subclass becomes a Date).
     */
    public static Date asDate(Date date) {
        return date == null ? null : new Date(date.getTime());
    }

    /**
     * Reads a date text in any of the usual forms (see {@link #getMagicDate(String)}); null when
     * the text is blank or not a date.
     */
    public static Date asDate(String texto) {
        try {
            return getMagicDate(texto);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Hours from the first to the second date, with the fraction (1h30 gives 1.5).
     */
    public static Double calcularDifHoras(Date date, Date date2) {
        if (date == null || date2 == null) {
            return 0.0;
        }
        return (date2.getTime() - date.getTime()) / 3600000.0;
    }

    /**
     * The day of the date at the hour, minute and second given.
     */
    public static Date colocarHorasEmData(Date date, int hour, int minute, int second) {
        if (date == null) {
            return null;
        }
        Calendar c = calendar(date);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Tells whether the two dates fall on the same day.
     */
    public static boolean compareDate(Date date, Date date2) {
        if (date == null || date2 == null) {
            return date == date2;
        }
        return toLocalDate(date).equals(toLocalDate(date2));
    }

    /**
     * Tells whether the two dates fall on the same day, hour and minute.
     */
    public static boolean compareDateHourAndMinute(Date date, Date date2) {
        if (date == null || date2 == null) {
            return date == date2;
        }
        return toLocalDateTime(date).truncatedTo(ChronoUnit.MINUTES).equals(toLocalDateTime(date2).truncatedTo(ChronoUnit.MINUTES));
    }

    /**
     * Tells whether the two dates fall in the same month of the same year.
     */
    public static boolean comparePeriodFromDates(Date date, Date date2) {
        if (date == null || date2 == null) {
            return date == date2;
        }
        LocalDate a = toLocalDate(date);
        LocalDate b = toLocalDate(date2);
        return a.getYear() == b.getYear() && a.getMonthValue() == b.getMonthValue();
    }

    /**
     * Days from the first date to the second one (negative when the second is earlier).
     */
    public static int dataDiff(Date date, Date date2) {
        return diferenceDayBetweenDates(date, date2);
    }

    /**
     * The start of the day (00:00:00.000).
     */
    public static Date dataPrimHora(Date date) {
        return dataSemHora(date);
    }

    /**
     * The start of the day (00:00:00.000): the date without the time.
     */
    public static Date dataSemHora(Date date) {
        if (date == null) {
            return null;
        }
        return asDate(toLocalDate(date));
    }

    /**
     * The last instant of the day (23:59:59.999).
     */
    public static Date dataUltHora(Date date) {
        if (date == null) {
            return null;
        }
        return new Date(asDate(toLocalDate(date).plusDays(1)).getTime() - 1);
    }

    /**
     * Tells whether the date lies between the two limits, both included.
     */
    public static boolean dateBetween(Date date, Date inicio, Date fim) {
        if (date == null || inicio == null || fim == null) {
            return false;
        }
        return date.getTime() >= inicio.getTime() && date.getTime() <= fim.getTime();
    }

    /**
     * The date as text, dd/MM/yyyy; an empty text for null.
     */
    public static String dateToStr(Date date) {
        return dateToStr(date, DEFAULT_PATTERN);
    }

    /**
     * The date as text in the pattern given (SimpleDateFormat); an empty text for null.
     */
    public static String dateToStr(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Day of the month of the date.
     */
    public static Integer dayFromDate(Date date) {
        return date == null ? null : toLocalDate(date).getDayOfMonth();
    }

    /**
     * Days between the two dates counting both ends (the same day gives 1), whatever their order.
     */
    public static Integer daysBetweenInclusive(Date date, Date date2) {
        return Math.abs(diferenceDayBetweenDates(date, date2)) + 1;
    }

    /**
     * Turns decimal hours into the hours.minutes form (8.5 gives 8.30, -0.25 gives -0.15).
     */
    public static Double decimalToTime(Double value) {
        if (value == null) {
            return null;
        }
        double abs = Math.abs(value);
        long totalMinutes = Math.round(abs * 60);
        double ret = (totalMinutes / 60) + (totalMinutes % 60) / 100.0;
        return value < 0 ? -ret : ret;
    }

    /**
     * Day of the week of the date (Calendar.SUNDAY = 1 ... Calendar.SATURDAY = 7).
     */
    public static Integer diaDaSemana(Date date) {
        return date == null ? null : calendar(date).get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Calendar days from the first date to the second one (negative when the second is earlier).
     */
    public static Long difBetweenDatesInDays(Date date, Date date2) {
        if (date == null || date2 == null) {
            return 0L;
        }
        return ChronoUnit.DAYS.between(toLocalDate(date), toLocalDate(date2));
    }

    /**
     * Hours from the first date to the second one, with the fraction.
     */
    public static Double difBetweenDatesInHoursNumber(Date date, Date date2) {
        return calcularDifHoras(date, date2);
    }

    /**
     * Whole minutes from the first date to the second one.
     */
    public static long difBetweenDatesInMinutes(Date date, Date date2) {
        if (date == null || date2 == null) {
            return 0;
        }
        return (date2.getTime() - date.getTime()) / 60000;
    }

    /**
     * Whole seconds from the first date to the second one.
     */
    public static int difBetweenDatesInSeconds(Date date, Date date2) {
        if (date == null || date2 == null) {
            return 0;
        }
        return (int) ((date2.getTime() - date.getTime()) / 1000);
    }

    /**
     * Calendar days from the first date to the second one (negative when the second is earlier);
     * add one to count both ends.
     */
    public static Integer diferenceDayBetweenDates(Date date, Date date2) {
        return difBetweenDatesInDays(date, date2).intValue();
    }

    /**
     * Whole days elapsed from the first instant to the second one: a part of a day is not
     * counted (from 10:00 of one day to 09:00 of the next gives 0).
     */
    public static Integer diferenceDayBetweenDatesExclusive(Date date, Date date2) {
        if (date == null || date2 == null) {
            return 0;
        }
        return (int) ((date2.getTime() - date.getTime()) / MILLIS_DAY);
    }

    /**
     * Full years from the first date to the second one (an age).
     */
    public static int differenceYearsBetweenDates(Date date, Date date2) {
        if (date == null || date2 == null) {
            return 0;
        }
        return Period.between(toLocalDate(date), toLocalDate(date2)).getYears();
    }

    /**
     * The day of the date as a LocalDate.
     */
    public static LocalDate formatarLocalDate(Date date) {
        return date == null ? null : toLocalDate(date);
    }

    /**
     * The date and time as a LocalDateTime.
     */
    public static LocalDateTime formatarLocalDateTime(Date date) {
        return date == null ? null : toLocalDateTime(date);
    }

    /**
     * A calendar set on the date.
     */
    public static Calendar getCalendar(Date date) {
        return calendar(date == null ? new Date() : date);
    }

    /**
     * The current date and time.
     */
    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * Last instant of the month (period) of the date: its last day at 23:59:59.999.
     */
    public static Date getDataFinal(Date date) {
        return getLastDateOnMonth(date);
    }

    /**
     * First instant of the month (period) of the date: its first day at 00:00.
     */
    public static Date getDataInicial(Date date) {
        return getFirtDateOnMonth(date);
    }

    /**
     * First day of the month of the date, at 00:00.
     */
    public static Date getDateFirstMonthDay(Date date) {
        return getFirtDateOnMonth(date);
    }

    /**
     * Last day of the month of the date, at 00:00.
     */
    public static Date getDateLastMonthDay(Date date) {
        if (date == null) {
            return null;
        }
        LocalDate d = toLocalDate(date);
        return asDate(d.withDayOfMonth(d.lengthOfMonth()));
    }

    /**
     * The day the number of days given after the date (see {@link #nextDays(Date, Number)}).
     */
    public static Date getDateWeek(Date date, int days) {
        return nextDays(date, days);
    }

    /**
     * Day of the month of the date.
     */
    public static int getDayFromDate(Date date) {
        return toLocalDate(date).getDayOfMonth();
    }

    /**
     * Number of days of the month of the date.
     */
    public static int getDaysOnMonth(Date date) {
        return toLocalDate(date).lengthOfMonth();
    }

    /**
     * First day of the month of the date, at 00:00.
     */
    public static Date getFirtDateOnMonth(Date date) {
        if (date == null) {
            return null;
        }
        return asDate(toLocalDate(date).withDayOfMonth(1));
    }

    /**
     * Time of day of the date as decimal hours (14:30 gives 14.5).
     */
    public static Double getHorasEmNumero(Date date) {
        if (date == null) {
            return null;
        }
        LocalDateTime t = toLocalDateTime(date);
        return t.getHour() + t.getMinute() / 60.0 + t.getSecond() / 3600.0;
    }

    /**
     * Splits the range in one interval per calendar day: the first starts at the start given,
     * the last ends at the end given, the ones between cover whole days. An end before the start
     * gives no interval.
     */
    public static List<IntervaloDia> getIntervalos(Date inicio, Date fim) {
        List<IntervaloDia> ret = new ArrayList<>();
        if (inicio == null || fim == null || fim.before(inicio)) {
            return ret;
        }
        Date start = inicio;
        while (true) {
            Date endOfDay = dataUltHora(start);
            if (!endOfDay.before(fim)) {
                ret.add(new IntervaloDia(start, fim));
                break;
            }
            ret.add(new IntervaloDia(start, endOfDay));
            start = new Date(endOfDay.getTime() + 1);
        }
        return ret;
    }

    /**
     * The last instant of the day (23:59:59.999).
     */
    public static Date getLastDateOnDay(Date date) {
        return dataUltHora(date);
    }

    /**
     * The last instant of the month of the date (its last day at 23:59:59.999).
     */
    public static Date getLastDateOnMonth(Date date) {
        if (date == null) {
            return null;
        }
        return dataUltHora(getDateLastMonthDay(date));
    }

    /**
     * Last day of the month of the year given, the month as Calendar numbers it (0 to 11), as
     * callers pass calendar.get(YEAR), calendar.get(MONTH).
     */
    public static int getLastDayOnMonth(int year, int month) {
        return LocalDate.of(year, month + 1, 1).lengthOfMonth();
    }

    /**
     * Last day of the month of the date.
     */
    public static int getLastDayOnMonth(Date date) {
        return getDaysOnMonth(date);
    }

    /**
     * Reads a date text in any of the usual forms: ISO-8601 with or without offset or zone,
     * dd/MM/yyyy with or without time, yyyy-MM-dd with or without time, yyyyMMdd and a few
     * others. A blank text gives null.
     *
     * @throws ParseException when the text is in none of them
     */
    public static Date getMagicDate(String texto) throws ParseException {
        if (texto == null || texto.trim().isEmpty()) {
            return null;
        }
        String s = texto.trim();
        try {
            return Date.from(OffsetDateTime.parse(s).toInstant());
        } catch (DateTimeParseException e) {
            // not an ISO date with offset
        }
        try {
            return Date.from(ZonedDateTime.parse(s).toInstant());
        } catch (DateTimeParseException e) {
            // not an ISO date with zone
        }
        try {
            return Date.from(Instant.parse(s));
        } catch (DateTimeParseException e) {
            // not an ISO instant
        }
        for (String pattern : MAGIC_PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            sdf.setLenient(false);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date d = sdf.parse(s, pos);
            if (d != null && pos.getIndex() == s.length()) {
                return d;
            }
        }
        throw new ParseException("Unparseable date: " + texto, 0);
    }

    /**
     * The greatest date the database keeps (31/12/9999), used as the end of open-ended ranges.
     */
    public static Date getMaxDate() {
        return asDate(LocalDate.of(9999, 12, 31));
    }

    /**
     * Month of the date counted from 0 (January) to 11 (December), as Calendar.MONTH; callers add
     * 1 for the month's number.
     */
    public static int getMonthFromDate(Date date) {
        return toLocalDate(date).getMonthValue() - 1;
    }

    /**
     * First day (Sunday) of the week of the date, at 00:00.
     */
    public static Date getPrimDataSemana(Date date) {
        if (date == null) {
            return null;
        }
        Calendar c = calendar(dataSemHora(date));
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        return c.getTime();
    }

    /**
     * Last instant of the last day (Saturday) of the week of the date.
     */
    public static Date getUltDataSemana(Date date) {
        if (date == null) {
            return null;
        }
        return dataUltHora(nextDays(getPrimDataSemana(date), 6));
    }

    /**
     * Year of the date.
     */
    public static int getYearFromDate(Date date) {
        return toLocalDate(date).getYear();
    }

    /**
     * The last instant of the day (23:59:59.999).
     */
    public static Date highDateTime(Date date) {
        return dataUltHora(date);
    }

    /**
     * The date of the year, month (1 to 12) and day given; a day past the month's end becomes its
     * last day (day 31 of February gives the 28th or 29th).
     */
    public static Date intToDate(int year, Integer month, int day) {
        LocalDate first = LocalDate.of(year, month, 1);
        return asDate(first.withDayOfMonth(Math.max(1, Math.min(day, first.lengthOfMonth()))));
    }

    /**
     * Tells whether the default time zone is in daylight saving time now.
     */
    public static boolean isHorarioVerao() {
        return TimeZone.getDefault().inDaylightTime(new Date());
    }

    /**
     * Tells whether the date falls on a Saturday.
     */
    public static boolean isSaturday(Date date) {
        return date != null && calendar(date).get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
    }

    /**
     * Tells whether the date falls on a Sunday.
     */
    public static boolean isSunday(Date date) {
        return date != null && calendar(date).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    /**
     * The start of the day (00:00:00.000).
     */
    public static Date lowDateTime(Date date) {
        return dataSemHora(date);
    }

    /**
     * The day of the first epoch milliseconds at the time of day of the second ones.
     */
    public static Date mergeDateWithHour(Long date, Long hour) {
        if (date == null || hour == null) {
            return null;
        }
        return mergeDateWithHour(new Date(date), new Date(hour));
    }

    /**
     * The day of the first date at the time of day of the second one.
     */
    public static Date mergeDateWithHour(Date date, Date hour) {
        if (date == null || hour == null) {
            return date;
        }
        LocalDateTime t = LocalDateTime.of(toLocalDate(date), toLocalDateTime(hour).toLocalTime());
        return asDate(t);
    }

    /**
     * Month of the date, 1 to 12.
     */
    public static Integer monthFromDate(Date date) {
        return date == null ? null : toLocalDate(date).getMonthValue();
    }

    /**
     * The same day the number of years given later (a negative number goes back).
     */
    public static Date nextDateYear(Date date, Integer years) {
        return nextYear(date, years);
    }

    /**
     * The date the number of days given later (a negative number goes back); the time of day is
     * kept. A fraction of a day is added as hours, minutes and seconds.
     */
    public static Date nextDays(Date date, Number days) {
        if (date == null) {
            return null;
        }
        if (days == null) {
            return date;
        }
        double d = days.doubleValue();
        if (d == Math.rint(d)) {
            return add(date, Calendar.DAY_OF_MONTH, (int) d);
        }
        return new Date(date.getTime() + Math.round(d * MILLIS_DAY));
    }

    /**
     * The date moved by the amount of the Calendar field given (Calendar.YEAR, Calendar.MONTH,
     * Calendar.HOUR...); a negative amount goes back.
     */
    public static Date nextDays(Date date, int calendarField, int amount) {
        return add(date, calendarField, amount);
    }

    /**
     * The same day the number of months given later.
     */
    public static Date nextMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    /**
     * The same day the number of years given later.
     */
    public static Date nextYear(Date date, Integer years) {
        return add(date, Calendar.YEAR, years == null ? 0 : years);
    }

    /**
     * The date the number of days given earlier.
     */
    public static Date previousDays(Date date, Integer days) {
        return nextDays(date, days == null ? 0 : -days);
    }

    /**
     * The date moved back by the amount of the Calendar field given.
     */
    public static Date previousDays(Date date, int calendarField, Integer amount) {
        return add(date, calendarField, amount == null ? 0 : -amount);
    }

    /**
     * Reads a dd/MM/yyyy text; null when the text is blank or not such a date.
     */
    public static Date strToDate(String texto) {
        return strToDate(texto, DEFAULT_PATTERN);
    }

    /**
     * Reads a text in the pattern given (SimpleDateFormat, strict); null when the text is blank
     * or does not match.
     */
    public static Date strToDate(String texto, String pattern) {
        if (texto == null || texto.trim().isEmpty()) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        try {
            return sdf.parse(texto.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Reads a text in the pattern given as a Timestamp; null when it does not match.
     */
    public static Timestamp strToTimestamp(String texto, String pattern) {
        return toTimestamp(strToDate(texto, pattern));
    }

    /**
     * Turns the hours.minutes form into decimal hours (8.30 gives 8.5, -0.15 gives -0.25).
     */
    public static Double timeToDecimal(Double value) {
        if (value == null) {
            return null;
        }
        double abs = Math.abs(value);
        long hours = (long) abs;
        long minutes = Math.round((abs - hours) * 100);
        double ret = hours + minutes / 60.0;
        return value < 0 ? -ret : ret;
    }

    /**
     * Reads a date text in any of the usual forms (see {@link #getMagicDate(String)}); null when
     * it is blank or not a date.
     */
    public static Date toDate(String texto) {
        return asDate(texto);
    }

    /**
     * The date as a Timestamp.
     */
    public static Timestamp toTimestamp(Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }

    /**
     * The day of the first date at the time of day of the second one, as a Timestamp.
     */
    public static Timestamp toTimestamp(Date date, Date hour) {
        return toTimestamp(mergeDateWithHour(date, hour));
    }

    /**
     * Year of the date.
     */
    public static Integer yearFromDate(Date date) {
        return date == null ? null : toLocalDate(date).getYear();
    }

    /**
     * The day of the date in the default time zone.
     */
    static LocalDate toLocalDate(Date date) {
        if (date instanceof java.sql.Date) {
            return ((java.sql.Date) date).toLocalDate();
        }
        return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static LocalDateTime toLocalDateTime(Date date) {
        return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    private static Calendar calendar(Date date) {
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        return c;
    }

    private static Date add(Date date, int field, int amount) {
        if (date == null) {
            return null;
        }
        Calendar c = calendar(date);
        c.add(field, amount);
        return c.getTime();
    }

    /**
     * One day of a range: its start and its end.
     */
    public record IntervaloDia(Date dataInicial, Date dataFinal) {
    }
}
