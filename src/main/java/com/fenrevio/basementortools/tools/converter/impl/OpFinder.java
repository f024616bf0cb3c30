package com.fenrevio.basementortools.tools.converter.impl;

import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import lombok.Getter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The search operators and the text conversions of one type of field (numbers, texts, dates,
 * booleans, enums).
 * <p>
 * A value has two text forms: the shown one (numbers in the Brazilian form, dates in the pattern
 * of the finder, dd/MM/yyyy by default) and the native one, kept in stored parameters (numbers
 * with a dot, dates as epoch milliseconds).
 */
@Getter
public class OpFinder<T> {

    private static final EnumConstantsCriteria[] ORDERED = {
            EnumConstantsCriteria.EQUAL, EnumConstantsCriteria.NOT_EQUAL, EnumConstantsCriteria.GREATER,
            EnumConstantsCriteria.GREATER_EQUAL, EnumConstantsCriteria.LESS, EnumConstantsCriteria.LESS_EQUAL,
            EnumConstantsCriteria.BETWEEN, EnumConstantsCriteria.IS_NULL, EnumConstantsCriteria.IS_NOT_NULL};

    private static final EnumConstantsCriteria[] TEXT = {
            EnumConstantsCriteria.EQUAL, EnumConstantsCriteria.NOT_EQUAL, EnumConstantsCriteria.ILIKE,
            EnumConstantsCriteria.ILIKE_LEFT, EnumConstantsCriteria.ILIKE_RIGTH, EnumConstantsCriteria.LIKE,
            EnumConstantsCriteria.LIKE_LEFT, EnumConstantsCriteria.LIKE_RIGHT, EnumConstantsCriteria.EMPTY,
            EnumConstantsCriteria.NOT_EMPTY, EnumConstantsCriteria.IS_NULL, EnumConstantsCriteria.IS_NOT_NULL};

    private static final EnumConstantsCriteria[] OTHER = {
            EnumConstantsCriteria.EQUAL, EnumConstantsCriteria.NOT_EQUAL, EnumConstantsCriteria.IS_NULL,
            EnumConstantsCriteria.IS_NOT_NULL};

    private final Class<T> type;
    private final String datePattern;
    private final List<RestrictionOption> restrictions = new ArrayList<>();

    /**
     * Finder of the type given; dates shown in the pattern given (dd/MM/yyyy when null).
     */
    public OpFinder(Class<T> type, String datePattern) {
        this.type = type == null ? null : type;
        this.datePattern = datePattern == null ? ToolDate.DEFAULT_PATTERN : datePattern;
        EnumConstantsCriteria[] ops = isNumber() || isDate() ? ORDERED : (type == String.class || type == null ? TEXT : OTHER);
        for (EnumConstantsCriteria c : ops) {
            restrictions.add(new RestrictionOption(c));
        }
    }

    /**
     * Shown text of the type's default value: zero for numbers, today for dates, "false" for
     * booleans, empty for the others.
     */
    public String getDefaultValueStr() {
        if (isNumber()) {
            return "0";
        }
        if (isDate()) {
            return ToolDate.dateToStr(new Date(), datePattern);
        }
        if (type == Boolean.class) {
            return "false";
        }
        return "";
    }

    /**
     * Native text of the type's default value.
     */
    public String getDefaultValueStrNative() {
        if (isDate()) {
            return String.valueOf(ToolDate.dataSemHora(new Date()).getTime());
        }
        return getDefaultValueStr();
    }

    /**
     * The value of a native text; null for a blank text.
     */
    @SuppressWarnings("unchecked")
    public T convertStrNativeValue(String texto) {
        if (texto == null || texto.trim().isEmpty() || "null".equals(texto.trim())) {
            return null;
        }
        String s = texto.trim();
        if (isDate()) {
            if (s.matches("-?\\d+")) {
                return (T) dateOf(new Date(Long.parseLong(s)));
            }
            return (T) dateOf(ToolDate.asDate(s));
        }
        if (isNumber()) {
            return (T) number(new BigDecimal(s));
        }
        return convertOther(s);
    }

    /**
     * The value of a shown text (a number in the Brazilian form or with a dot, a date in the
     * pattern of the finder or in any usual form); null for a blank text.
     */
    @SuppressWarnings("unchecked")
    public T convertValue(String texto) {
        if (texto == null || texto.trim().isEmpty()) {
            return null;
        }
        String s = texto.trim();
        if (isDate()) {
            Date d = ToolDate.strToDate(s, datePattern);
            return (T) dateOf(d != null ? d : ToolDate.asDate(s));
        }
        if (isNumber()) {
            if (s.contains(",")) {
                s = s.replace(".", "").replace(",", ".");
            }
            return (T) number(new BigDecimal(s));
        }
        return convertOther(s);
    }

    /**
     * The shown text of the value; an empty text for null.
     */
    public String convertValueToString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Date) {
            return ToolDate.dateToStr((Date) value, datePattern);
        }
        if (value instanceof Double || value instanceof Float || value instanceof BigDecimal) {
            BigDecimal b = new BigDecimal(value.toString()).stripTrailingZeros();
            return ToolFormatter.formataNumero(b, Math.max(2, b.scale()));
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }

    /**
     * The native text of the value; null for null.
     */
    public String convertValueToStringNative(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }

    private boolean isNumber() {
        return type != null && (Number.class.isAssignableFrom(type) || type == long.class || type == int.class
                || type == short.class || type == double.class || type == float.class || type == byte.class);
    }

    private boolean isDate() {
        return type != null && Date.class.isAssignableFrom(type);
    }

    private Object dateOf(Date d) {
        if (d == null) {
            return null;
        }
        if (type == java.sql.Timestamp.class) {
            return new java.sql.Timestamp(d.getTime());
        }
        if (type == java.sql.Date.class) {
            return new java.sql.Date(d.getTime());
        }
        return d;
    }

    private Object number(BigDecimal b) {
        if (type == Long.class || type == long.class) {
            return b.longValue();
        }
        if (type == Integer.class || type == int.class) {
            return b.intValue();
        }
        if (type == Short.class || type == short.class) {
            return b.shortValue();
        }
        if (type == Byte.class || type == byte.class) {
            return b.byteValue();
        }
        if (type == Float.class || type == float.class) {
            return b.floatValue();
        }
        if (type == BigInteger.class) {
            return b.toBigInteger();
        }
        if (type == BigDecimal.class) {
            return b;
        }
        return b.doubleValue();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private T convertOther(String s) {
        if (type == Boolean.class || type == boolean.class) {
            return (T) Boolean.valueOf("true".equalsIgnoreCase(s) || "1".equals(s) || "S".equalsIgnoreCase(s));
        }
        if (type == Character.class || type == char.class) {
            return (T) Character.valueOf(s.charAt(0));
        }
        if (type != null && type.isEnum()) {
            return (T) Enum.valueOf((Class) type, s);
        }
        return (T) s;
    }
}
