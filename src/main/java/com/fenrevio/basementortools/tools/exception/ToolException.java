package com.fenrevio.basementortools.tools.exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Helpers over exceptions and their chain of causes.
 */
public class ToolException {

    /**
     * Tells whether the exception or one of its causes is of the class given.
     */
    public static boolean findException(Throwable ex, Class<?> type) {
        return getException(ex, type) != null;
    }

    /**
     * The first exception of the chain (the exception itself, then its causes) of the class
     * given; null when none is.
     */
    public static Throwable getException(Throwable ex, Class<?> type) {
        Map<Throwable, Boolean> seen = new IdentityHashMap<>();
        for (Throwable t = ex; t != null && !seen.containsKey(t); t = t.getCause()) {
            seen.put(t, Boolean.TRUE);
            if (type.isInstance(t)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Tells whether the text holds the part given; false when either is null.
     */
    public static boolean findMessage(String texto, String part) {
        return texto != null && part != null && texto.contains(part);
    }

    /**
     * Tells whether the printed exception (all its causes included) holds the part given. With
     * {@code normalize}, case and blanks are ignored ("FOREIGNKEY" is found in "violation of
     * FOREIGN KEY constraint").
     */
    public static boolean findMessage(Throwable ex, String part, boolean normalize) {
        if (ex == null || part == null) {
            return false;
        }
        String full = getFullPrintStrack(ex);
        if (!normalize) {
            return full.contains(part);
        }
        return normalize(full).contains(normalize(part));
    }

    /**
     * The messages of the exception and of its causes, one per line, each once.
     */
    public static String getCausesString(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        Map<Throwable, Boolean> seen = new IdentityHashMap<>();
        String last = null;
        for (Throwable t = ex; t != null && !seen.containsKey(t); t = t.getCause()) {
            seen.put(t, Boolean.TRUE);
            String msg = t.getMessage() != null ? t.getMessage() : t.getClass().getName();
            if (!msg.equals(last)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(msg);
                last = msg;
            }
        }
        return sb.toString();
    }

    /**
     * The printed stack trace of the exception and of all its causes; an empty text for null.
     */
    public static String getFullPrintStrack(Throwable ex) {
        if (ex == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        try (PrintWriter pw = new PrintWriter(sw)) {
            ex.printStackTrace(pw);
        }
        return sw.toString();
    }

    private static String normalize(String s) {
        return s.replaceAll("\\s", "").toUpperCase();
    }
}
