package com.fenrevio.basementortools.tools.date;

import java.util.Date;
import javax.persistence.criteria.Expression;

public class TDate {

    public static Date asDate(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static Object calcularDifHoras(Date date, Date date2) {
        // DRAFT-BODY
        return null;
    }

    public static Object compareTo(Date date, Object value) {
        // DRAFT-BODY
        return null;
    }

    public static Date dataSemHora(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Object dateToStr(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static String dateToStr(Date date, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static int daysBetweenInclusive(Date date, Date date2) {
        // DRAFT-BODY
        return 0;
    }

    public static long difBetweenDatesInDays(Date date, Date date2) {
        // DRAFT-BODY
        return 0;
    }

    public static int diferenceDayBetweenDates(Date date, Date date2) {
        // DRAFT-BODY
        return 0;
    }

    public static int get(int intValue, Date date) {
        // DRAFT-BODY
        return 0;
    }

    public static Date getDataFinal(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static Date getDataInicial(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static int getDaysOnMonth(Date date) {
        // DRAFT-BODY
        return 0;
    }

    public static Date getLastDateOnDay(Date date) {
        // DRAFT-BODY
        return null;
    }

    public static Expression<Object> previousDays(Date date, int intValue) {
        // DRAFT-BODY
        return null;
    }

    public static Date strToDate(Object value, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Date strToDate(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Object toTimestamp(Date date) {
        // DRAFT-BODY
        return null;
    }
}
