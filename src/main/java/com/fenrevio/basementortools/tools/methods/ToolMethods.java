package com.fenrevio.basementortools.tools.methods;

import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import lombok.Getter;
import lombok.Setter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Null, empty, equality and yes/no checks shared by the whole ERP.
 * <p>
 * Every check is null-safe. Numbers are compared by value whatever their boxed type (a Short 1
 * equals an Integer 1 and a Long 1), dates by their instant, entities by their identifier, and a
 * number equals a text that holds the same number.
 */
public class ToolMethods {

    /**
     * Value that the yes/no flags of the system store for "yes".
     */
    private static final int AFFIRMATIVE = 1;

    /**
     * Value that the yes/no flags of the system store for "no".
     */
    private static final int NEGATIVE = 0;

    /**
     * Returns a copy of the list without null entries and without zeros, so an empty filter list
     * reaches the query as "no filter".
     */
    public static List<Long> clearNumberList(List<Long> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        return list.stream().filter(i -> i != null && i != 0L).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Returns a copy of the list without null and blank entries; the remaining texts are trimmed.
     */
    public static List<String> clearStringList(List<String> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        return list.stream().filter(ToolMethods::isStrWithData).map(String::trim).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Tells whether the array holds a value equal (as {@link #isEquals(Object, Object)}) to the one given.
     */
    public static boolean containsInArray(Object[] values, Object value) {
        if (values == null) {
            return false;
        }
        for (Object item : values) {
            if (isEquals(item, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text, or an empty text when it is null.
     */
    public static String emptyIfNull(String texto) {
        return texto == null ? "" : texto;
    }

    /**
     * Tells whether a yes/no flag holds "yes" (1).
     */
    public static boolean isAffirmative(Number value) {
        return value != null && compareNumbers(value, AFFIRMATIVE) == 0;
    }

    /**
     * Tells whether a text flag holds "yes": 1, S, SIM, Y, YES or TRUE, in any case.
     */
    public static boolean isAffirmative(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim().toUpperCase();
        return v.equals(String.valueOf(AFFIRMATIVE)) || v.equals("S") || v.equals("SIM") || v.equals("Y")
                || v.equals("YES") || v.equals("TRUE");
    }

    /**
     * Tells whether a yes/no flag holds "no" (0). A null flag is not negative.
     */
    public static boolean isNegative(Number value) {
        return value != null && compareNumbers(value, NEGATIVE) == 0;
    }

    /**
     * Tells whether at least one of the values is null (an empty call has none).
     */
    public static boolean isAnyNull(Object... values) {
        if (values == null) {
            return true;
        }
        for (Object value : values) {
            if (value == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells whether the first date is before the second one or, when {@code equalsAccepted} is
     * true, on the same instant. Null dates are never before anything.
     */
    public static boolean isBeforeEqual(Date date, Date limit, boolean equalsAccepted) {
        if (date == null || limit == null) {
            return false;
        }
        int cmp = Long.compare(date.getTime(), limit.getTime());
        return cmp < 0 || (equalsAccepted && cmp == 0);
    }

    /**
     * Tells whether the value lies between the two limits, both included. A null value or limit
     * counts as zero.
     */
    public static boolean isBetween(Number value, Number minimum, Number maximum) {
        double v = isNulThen0(value);
        return v >= isNulThen0(minimum) && v <= isNulThen0(maximum);
    }

    /**
     * Null-safe equality: two nulls are equal, a null never equals a value. Numbers compare by
     * value, dates by instant, entities by identifier, a number and a text by the number the text
     * holds, an enum constant and a number by the constant's stored value.
     */
    public static boolean isEquals(Object value, Object value2) {
        if (value == value2) {
            return true;
        }
        if (value == null || value2 == null) {
            return false;
        }
        if (value instanceof Number && value2 instanceof Number) {
            return compareNumbers((Number) value, (Number) value2) == 0;
        }
        if (value instanceof Date && value2 instanceof Date) {
            return ((Date) value).getTime() == ((Date) value2).getTime();
        }
        if (value.equals(value2)) {
            return true;
        }
        if (value instanceof Number && value2 instanceof String) {
            return isEqualsNumberText((Number) value, (String) value2);
        }
        if (value instanceof String && value2 instanceof Number) {
            return isEqualsNumberText((Number) value2, (String) value);
        }
        if (value instanceof Enum && value2 instanceof Number) {
            Number n = enumValue((Enum<?>) value);
            return n != null && compareNumbers(n, (Number) value2) == 0;
        }
        if (value2 instanceof Enum && value instanceof Number) {
            Number n = enumValue((Enum<?>) value2);
            return n != null && compareNumbers(n, (Number) value) == 0;
        }
        return isSameEntity(value, value2);
    }

    /**
     * Numeric equality: both null, or both holding the same value whatever their boxed type.
     */
    public static boolean isEquals(Number value, Number value2) {
        if (value == null || value2 == null) {
            return value == value2;
        }
        return compareNumbers(value, value2) == 0;
    }

    /**
     * Tells whether every one of the values equals the reference value (as
     * {@link #isEquals(Object, Object)}).
     */
    public static boolean isEquals(Object reference, Object value, Object value2, Object... values) {
        if (!isEquals(reference, value) || !isEquals(reference, value2)) {
            return false;
        }
        if (values != null) {
            for (Object item : values) {
                if (!isEquals(reference, item)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares two texts ignoring case; two nulls are equal.
     */
    public static boolean isEqualsIgnoreCase(String texto, String texto2) {
        if (texto == null || texto2 == null) {
            return texto == texto2;
        }
        return texto.equalsIgnoreCase(texto2);
    }

    /**
     * Compares two values as numbers: each may be a number or a text holding one. Two nulls are
     * equal; a value that is not a number equals nothing but the same text.
     */
    public static boolean isEqualsNumber(Object value, Object value2) {
        if (value == null || value2 == null) {
            return value == value2;
        }
        BigDecimal n1 = toBigDecimal(value);
        BigDecimal n2 = toBigDecimal(value2);
        if (n1 == null || n2 == null) {
            return Objects.equals(value.toString().trim(), value2.toString().trim());
        }
        return n1.compareTo(n2) == 0;
    }

    /**
     * Tells whether the value is below zero. A null value is not negative.
     */
    public static boolean isNegative(Double value) {
        return value != null && value < 0;
    }

    /**
     * Tells whether the value is not null.
     */
    public static Boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * Tells whether the value is null.
     */
    public static Boolean isNull(Object value) {
        return value == null;
    }

    /**
     * Returns the value, or the default when it is null.
     */
    public static double isNulThen(Double value, double defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * Returns the value, or the default when it is null.
     */
    public static Number isNulThen(Number value, Number defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * Returns the value, or zero when it is null.
     */
    public static Double isNulThen0(Double value) {
        return value == null ? 0.0 : value;
    }

    /**
     * Returns the value, or zero when it is null.
     */
    public static Short isNulThen0(Short value) {
        return value == null ? (short) 0 : value;
    }

    /**
     * Returns the value as a Double, or zero when it is null.
     */
    public static Double isNulThen0(Number value) {
        return value == null ? 0.0 : value.doubleValue();
    }

    /**
     * Returns the value converted to the numeric type given, or that type's zero when it is null.
     */
    public static <T extends Number> T isNulThen0(Number value, Class<T> type) {
        return convertNumber(value == null ? 0 : value, type);
    }

    /**
     * Tells whether the text has something besides blanks.
     */
    public static boolean isStrWithData(String texto) {
        return texto != null && !texto.trim().isEmpty();
    }

    /**
     * Tells whether the text has data and exactly the length given.
     */
    public static boolean isStrWithDataLength(String texto, int length) {
        return isStrWithData(texto) && texto.length() == length;
    }

    /**
     * Tells whether the text has data and is longer than the length given.
     */
    public static boolean isStrWithDataLengthG(String texto, int length) {
        return isStrWithData(texto) && texto.length() > length;
    }

    /**
     * Tells whether the number is not null and not zero.
     */
    public static boolean isWithData(Number value) {
        return value != null && compareNumbers(value, 0) != 0;
    }

    /**
     * Tells whether the text has something besides blanks.
     */
    public static boolean isWithData(String value) {
        return isStrWithData(value);
    }

    /**
     * Tells whether the collection is not null and not empty.
     */
    public static boolean isWithData(Collection<?> value) {
        return value != null && !value.isEmpty();
    }

    /**
     * Tells whether the map is not null and not empty.
     */
    public static boolean isWithData(Map<?, ?> value) {
        return value != null && !value.isEmpty();
    }

    /**
     * Tells whether the array is not null and not empty.
     */
    public static boolean isWithData(Object[] value) {
        return value != null && value.length > 0;
    }

    /**
     * Tells whether the value has data: a number other than zero, a text that is not blank, a
     * collection, map or array that is not empty, or any other object that is not null.
     */
    public static boolean isWithData(Object value) {
        if (value instanceof Number) {
            return isWithData((Number) value);
        }
        if (value instanceof String) {
            return isWithData((String) value);
        }
        if (value instanceof Collection) {
            return isWithData((Collection<?>) value);
        }
        if (value instanceof Map) {
            return isWithData((Map<?, ?>) value);
        }
        if (value instanceof Object[]) {
            return isWithData((Object[]) value);
        }
        return value != null;
    }

    /**
     * Builds a key/value pair.
     */
    public static <T, U> Pair<T, U> pair(T key, U value) {
        return new Pair<>(key, value);
    }

    /**
     * Fills every null field of the object with the value that a new instance of its class holds
     * in that field (the defaults that the class declares). Fields without a default stay null.
     */
    public static void setDefaultValuesWhenNull(Object value) {
        if (value == null) {
            return;
        }
        Object defaults;
        try {
            java.lang.reflect.Constructor<?> c = value.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            defaults = c.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return;
        }
        Class<?> clazz = value.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Field f : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || f.getType().isPrimitive()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    if (f.get(value) == null) {
                        Object def = f.get(defaults);
                        if (def != null) {
                            f.set(value, def);
                        }
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // a field that cannot be read or written keeps its value
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * Builds a mutable list with the values given, in order.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toList(Object... values) {
        List<T> ret = new ArrayList<>();
        if (values != null) {
            for (Object v : values) {
                ret.add((T) v);
            }
        }
        return ret;
    }

    /**
     * Builds a mutable list with the items of the array, in order.
     */
    public static <T> List<T> toListArray(T[] values) {
        List<T> ret = new ArrayList<>();
        if (values != null) {
            ret.addAll(Arrays.asList(values));
        }
        return ret;
    }

    /**
     * Builds an ordered map from the pairs given.
     */
    public static Map<Object, Object> toMap(Pair<?, ?>... pairs) {
        Map<Object, Object> ret = new LinkedHashMap<>();
        if (pairs != null) {
            for (Pair<?, ?> p : pairs) {
                if (p != null) {
                    ret.put(p.getKey(), p.getValue());
                }
            }
        }
        return ret;
    }

    /**
     * Joins the items with the separator given; null items are left out.
     */
    public static String toString(Object[] values, String separator) {
        if (values == null) {
            return "";
        }
        return Arrays.stream(values).filter(Objects::nonNull).map(String::valueOf)
                .collect(Collectors.joining(separator == null ? "" : separator));
    }

    /**
     * Compares two numbers by value: integral types exactly, decimal types through BigDecimal.
     */
    static int compareNumbers(Number n1, Number n2) {
        if (isIntegral(n1) && isIntegral(n2)) {
            return Long.compare(n1.longValue(), n2.longValue());
        }
        BigDecimal b1 = toBigDecimal(n1);
        BigDecimal b2 = toBigDecimal(n2);
        if (b1 == null || b2 == null) {
            return Double.compare(n1.doubleValue(), n2.doubleValue());
        }
        return b1.compareTo(b2);
    }

    private static boolean isIntegral(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    /**
     * Converts a number or a text holding a number to BigDecimal; null when it is neither.
     */
    static BigDecimal toBigDecimal(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (isIntegral(n)) {
                return BigDecimal.valueOf(n.longValue());
            }
            double d = n.doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return null;
            }
            return new BigDecimal(Double.toString(d));
        }
        if (value instanceof Enum) {
            Number n = enumValue((Enum<?>) value);
            return n == null ? null : toBigDecimal(n);
        }
        String s = value.toString().trim();
        if (s.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isEqualsNumberText(Number number, String texto) {
        BigDecimal n = toBigDecimal(texto);
        return n != null && toBigDecimal(number) != null && n.compareTo(toBigDecimal(number)) == 0;
    }

    /**
     * Returns the numeric value an enum constant of the system stores (its {@code value} field or
     * {@code getValue()}), or null when it has none.
     */
    static Number enumValue(Enum<?> e) {
        try {
            Field f = e.getDeclaringClass().getField("value");
            Object v = f.get(e);
            if (v instanceof Number) {
                return (Number) v;
            }
        } catch (ReflectiveOperationException | RuntimeException ex) {
            // no public value field
        }
        try {
            Object v = e.getDeclaringClass().getMethod("getValue").invoke(e);
            if (v instanceof Number) {
                return (Number) v;
            }
        } catch (ReflectiveOperationException | RuntimeException ex) {
            // no getValue
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Number> T convertNumber(Number value, Class<T> type) {
        if (value == null || type == null) {
            return (T) value;
        }
        if (type.isInstance(value)) {
            return (T) value;
        }
        if (type == Integer.class || type == int.class) {
            return (T) Integer.valueOf(value.intValue());
        }
        if (type == Long.class || type == long.class) {
            return (T) Long.valueOf(value.longValue());
        }
        if (type == Short.class || type == short.class) {
            return (T) Short.valueOf(value.shortValue());
        }
        if (type == Double.class || type == double.class) {
            return (T) Double.valueOf(value.doubleValue());
        }
        if (type == Float.class || type == float.class) {
            return (T) Float.valueOf(value.floatValue());
        }
        if (type == Byte.class || type == byte.class) {
            return (T) Byte.valueOf(value.byteValue());
        }
        if (type == BigDecimal.class) {
            return (T) toBigDecimal(value);
        }
        if (type == BigInteger.class) {
            return (T) toBigDecimal(value).toBigInteger();
        }
        throw new IllegalArgumentException("Unsupported number type: " + type.getName());
    }

    /**
     * Two entities are the same when they are of the same entity class (proxies unwrapped) and
     * have the same, non-null identifier.
     */
    private static boolean isSameEntity(Object value, Object value2) {
        Class<?> c1 = ToolReflections.getEntityClass(value);
        Class<?> c2 = ToolReflections.getEntityClass(value2);
        if (c1 == null || c2 == null || !(c1.isAssignableFrom(c2) || c2.isAssignableFrom(c1))) {
            return false;
        }
        try {
            Object id1 = ToolReflections.getIdValueFromVOModel(value);
            Object id2 = ToolReflections.getIdValueFromVOModel(value2);
            return id1 != null && id2 != null && isEquals(id1, id2);
        } catch (ExceptionReflection ex) {
            // An id that can't be read makes the two entities not comparable, so not equal.
            return false;
        }
    }

    /**
     * A key and a value kept together.
     */
    @Getter
    @Setter
    public static class Pair<T, U> {

        private T key;
        private U value;

        public Pair() {
        }

        public Pair(T key, U value) {
            this.key = key;
            this.value = value;
        }
    }
}
