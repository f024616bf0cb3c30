package com.fenrevio.basementorexceptions.exceptions.util;

import com.fenrevio.basementormessages.MessagesBaseMentor;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Helpers shared by the exceptions: cause chains, detail arrays and message formatting.
 */
public class UtilException {

    private UtilException() {
    }

    /**
     * The messages of the exception and of each of its causes, one per line, outermost first. A
     * throwable without a message shows its class name. Cycles in the chain are cut.
     */
    public static String getAllCauses(Throwable exception) {
        StringBuilder sb = new StringBuilder();
        Map<Throwable, Boolean> seen = new IdentityHashMap<>();
        Throwable t = exception;
        while (t != null && seen.put(t, Boolean.TRUE) == null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            String msg = t.getMessage();
            sb.append(msg != null ? msg : t.getClass().getName());
            t = t.getCause();
        }
        return sb.toString();
    }

    /**
     * A null detail array becomes an empty one, so callers never test for null.
     */
    public static Object[] normalizeDetails(Object[] details) {
        return details == null ? new Object[0] : details;
    }

    /**
     * The given cause, or else the last detail when it is a Throwable.
     */
    public static Throwable resolveCause(Throwable cause, Object[] details) {
        if (cause != null) {
            return cause;
        }
        if (details != null && details.length > 0 && details[details.length - 1] instanceof Throwable) {
            return (Throwable) details[details.length - 1];
        }
        return null;
    }

    /**
     * The details of an exception that wraps a cause under its type's own code: the given
     * details, or else the cause's message (its class name when it has none).
     */
    public static Object[] causeDetails(Throwable cause, Object[] details) {
        if (details != null && details.length > 0) {
            return details;
        }
        if (cause == null) {
            return new Object[0];
        }
        return new Object[]{cause.getMessage() != null ? cause.getMessage() : cause.getClass().getName()};
    }

    /**
     * The error bundle's text for the code with the details in place; a code that is not in the
     * bundle is shown as it is (callers also pass ready texts). Without a code the cause's message
     * is used, and without either the cause's class name.
     */
    public static String formatMessage(String errorCode, Object[] details, Throwable cause) {
        if (errorCode != null) {
            return MessagesBaseMentor.getErrorMsg(errorCode, normalizeDetails(details));
        }
        if (cause != null) {
            return cause.getMessage() != null ? cause.getMessage() : cause.getClass().getName();
        }
        return null;
    }
}
