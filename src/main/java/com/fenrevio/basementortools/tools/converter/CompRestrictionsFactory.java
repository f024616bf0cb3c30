package com.fenrevio.basementortools.tools.converter;

import com.fenrevio.basementortools.tools.converter.impl.OpFinder;

/**
 * Gives the {@link OpFinder} (search operators and text conversions) of a type of field.
 */
public class CompRestrictionsFactory {

    /**
     * The finder of the class, with dates shown in the pattern given.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static OpFinder getRestrictions(Class type, String datePattern) {
        return new OpFinder(type == null ? String.class : type, datePattern);
    }

    /**
     * The finder of the class, with dates shown as dd/MM/yyyy.
     */
    public static <T> OpFinder<T> getRestrictions(Class<T> type) {
        return new OpFinder<>(type, null);
    }

    /**
     * The finder of the class named (full name, or a primitive name such as "long"); a class that
     * is not found is treated as text.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static OpFinder getRestrictions(String className) {
        return new OpFinder(classOf(className), null);
    }

    static Class<?> classOf(String className) {
        if (className == null || className.trim().isEmpty()) {
            return String.class;
        }
        switch (className.trim()) {
            case "long":
                return Long.class;
            case "int":
                return Integer.class;
            case "short":
                return Short.class;
            case "byte":
                return Byte.class;
            case "char":
                return Character.class;
            case "double":
                return Double.class;
            case "float":
                return Float.class;
            case "boolean":
                return Boolean.class;
            default:
                try {
                    return Class.forName(className.trim(), false, Thread.currentThread().getContextClassLoader() != null
                            ? Thread.currentThread().getContextClassLoader() : CompRestrictionsFactory.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    return String.class;
                }
        }
    }
}
