package com.fenrevio.basementortools.tools.date;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import javax.persistence.criteria.Expression;

public class ToolDate {

    public static Date addMonthToDate(Date date, int intValue) {
        // DRAFT-BODY
        return null;
    }

    public static Date asDate(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public static Date asDate(LocalDate localDate) {
        // DRAFT-BODY
        return null;
    }

    public static Date asDate(LocalDateTime localDateTime) {
        // DRAFT-BODY
        return null;
    }

    public static Date asDate(ZonedDateTime zonedDateTime) {
        // DRAFT-BODY
        return null;
    }

    public static Double calcularDifHoras(Timestamp timestamp, Timestamp timestamp2) {
        // DRAFT-BODY
        return null;
    }

    public static Double calcularDifHoras(Date date, Date date2) {
        // DRAFT-BODY
        return null;
    }

    public static Date colocarHorasEmData(Date date, int intValue, int intValue2, int intValue3) {
        // DRAFT-BODY
        return null;
    }

    public static boolean compareDate(Object value, Date date) {
        // DRAFT-BODY
        return false;
    }

    public static boolean compareDateHourAndMinute(Date date, Date date2) {
        // DRAFT-BODY
        return false;
    }

    public static boolean comparePeriodFromDates(Date date, Date date2) {
        // DRAFT-BODY
        return false;
    }

    public static int dataDiff(Date date, Date date2) {
        // DRAFT-BODY
        return 0;
    }

    public static Date dataPrimHora(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Date dataSemHora(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Date dataUltHora(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static boolean dateBetween(Timestamp timestamp, Timestamp timestamp2, Timestamp timestamp3) {
        // DRAFT-BODY
        return false;
    }

    public static boolean dateBetween(Date date, Date date2, Date date3) {
        // DRAFT-BODY
        return false;
    }

    public static String dateToStr(Timestamp timestamp, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String dateToStr(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static String dateToStr(Date date, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Integer dayFromDate(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Integer daysBetweenInclusive(Date date, Date date2) {
        // DRAFT-BODY
        return null;
    }

    public static Double decimalToTime(Double doubleValue) {
        // DRAFT-BODY
        return null;
    }

    public static Integer diaDaSemana(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Long difBetweenDatesInDays(Date date, Date date2) {
        // DRAFT-BODY
        return null;
    }

    public static Double difBetweenDatesInHoursNumber(Date date, Date date2) {
        // DRAFT-BODY
        return null;
    }

    public static long difBetweenDatesInMinutes(Date date, Date date2) {
        // DRAFT-BODY
        return 0;
    }

    public static int difBetweenDatesInSeconds(Date date, Date date2) {
        // DRAFT-BODY
        return 0;
    }

    public static Integer diferenceDayBetweenDates(Date date, Date date2) {
        // DRAFT-BODY
        return null;
    }

    public static Integer diferenceDayBetweenDatesExclusive(Date date, Date date2) {
        // DRAFT-BODY
        return null;
    }

    public static int differenceYearsBetweenDates(Object value, Date date) {
        // DRAFT-BODY
        return 0;
    }

    public static LocalDate formatarLocalDate(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Object formatarLocalDateTime(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static String getCalendar(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Date getCurrentDate() {
        // DRAFT-BODY
        return null;
    }

    public static Expression<Object> getDataFinal(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Date getDataInicial(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Date getDateFirstMonthDay(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Date getDateLastMonthDay(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Date getDateWeek(Date date, int intValue) {
        // DRAFT-BODY
        return null;
    }

    public static int getDayFromDate(Date date) {
        // DRAFT-BODY
        return 0;
    }

    public static int getDaysOnMonth(Date date) {
        // DRAFT-BODY
        return 0;
    }

    public static Date getFirtDateOnMonth(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Double getHorasEmNumero(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static List<ToolDate.IntervaloDia> getIntervalos(Date date, Date date2) {
        // DRAFT-BODY
        return null;
    }

    public static Date getLastDateOnDay(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Date getLastDateOnMonth(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static int getLastDayOnMonth(int intValue, int intValue2) {
        // DRAFT-BODY
        return 0;
    }

    public static int getLastDayOnMonth(Date date) {
        // DRAFT-BODY
        return 0;
    }

    public static Date getMagicDate(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String getMaxDate() {
        // DRAFT-BODY
        return null;
    }

    public static int getMonthFromDate(Date date) {
        // DRAFT-BODY
        return 0;
    }

    public static String getPrimDataSemana(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static String getUltDataSemana(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static int getYearFromDate(Date date) {
        // DRAFT-BODY
        return 0;
    }

    public static Date highDateTime(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Date intToDate(int intValue, Integer integer, int intValue2) {
        // DRAFT-BODY
        return null;
    }

    public static boolean isHorarioVerao() {
        // DRAFT-BODY
        return false;
    }

    public static boolean isSaturday(Date date) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isSunday(Date date) {
        // DRAFT-BODY
        return false;
    }

    public static Date lowDateTime(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Date mergeDateWithHour(Long longValue, Long longValue2) {
        // DRAFT-BODY
        return null;
    }

    public static Date mergeDateWithHour(Date date, Date date2) {
        // DRAFT-BODY
        return null;
    }

    public static Integer monthFromDate(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Date nextDateYear(Date date, Integer integer) {
        // DRAFT-BODY
        return null;
    }

    public static Date nextDays(Timestamp timestamp, int intValue) {
        // DRAFT-BODY
        return null;
    }

    public static Date nextDays(Date date, Integer integer) {
        // DRAFT-BODY
        return null;
    }

    public static Date nextDays(Date date, int intValue, int intValue2) {
        // DRAFT-BODY
        return null;
    }

    public static Date nextMonth(Date date, int intValue) {
        // DRAFT-BODY
        return null;
    }

    public static Date nextYear(Date date, Integer integer) {
        // DRAFT-BODY
        return null;
    }

    public static Date previousDays(Date date, Integer integer) {
        // DRAFT-BODY
        return null;
    }

    public static Object previousDays(Date date, int intValue, Integer integer) {
        // DRAFT-BODY
        return null;
    }

    public static Date strToDate(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Date strToDate(String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }

    public static Object strToTimestamp(Object value, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Object timeToDecimal(Double doubleValue) {
        // DRAFT-BODY
        return null;
    }

    public static Date toDate(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static Timestamp toTimestamp(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Object toTimestamp(Date date, Date date2) {
        // DRAFT-BODY
        return null;
    }

    public static Integer yearFromDate(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Date asDate(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Date asDate(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Date nextDays(Date date, short shortValue) {
        // DRAFT-BODY
        return null;
    }

    public static Date nextDays(Date date, double doubleValue) {
        // DRAFT-BODY
        return null;
    }

    public static class IntervaloDia {

        public Date dataFinal() {
            // DRAFT-BODY
            return null;
        }

        public Date dataInicial() {
            // DRAFT-BODY
            return null;
        }
    }
}
