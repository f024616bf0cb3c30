package com.fenrevio.basementorexceptions.exceptions.impl.database;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementormessages.MessagesBaseMentor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Works out the user message for a failed database operation, for ExceptionDatabase.
 */
public class ExceptionUtilDatabase {

    private static final String GENERIC_PREFIX = "E.BD.GEN.";

    private ExceptionUtilDatabase() {
    }

    /**
     * In this order: the database error bundle's text for the first of its keys (fragments of the
     * database's own error texts) found in the stack trace, with the deepest SQL message as {0};
     * the formatted message of an ExceptionBase or ExceptionRuntimeBase in the cause chain;
     * E.BD.GEN.01 with the SQL message when the chain holds an SQLException; else E.BD.GEN.02.
     */
    public static String checkException(Throwable exception) {
        String sqlMessage = getSqlMessage(exception);
        String full = getFullStackTrace(exception);
        ResourceBundle bundle = MessagesBaseMentor.getResourceBundleErrorsBD();
        Enumeration<String> keys = bundle.getKeys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            if (!key.startsWith(GENERIC_PREFIX) && full.contains(key)) {
                return MessagesBaseMentor.getErrorMsgBD(key, sqlMessage);
            }
        }
        Map<Throwable, Boolean> seen = new IdentityHashMap<>();
        for (Throwable t = exception; t != null && seen.put(t, Boolean.TRUE) == null; t = t.getCause()) {
            if (t instanceof ExceptionBase) {
                return ((ExceptionBase) t).getFormattedMessage();
            }
            if (t instanceof ExceptionRuntimeBase) {
                return ((ExceptionRuntimeBase) t).getFormattedMessage();
            }
        }
        if (sqlMessage != null) {
            return MessagesBaseMentor.getErrorMsgBD(GENERIC_PREFIX + "01", sqlMessage);
        }
        return MessagesBaseMentor.getErrorMsgBD(GENERIC_PREFIX + "02");
    }

    /**
     * The message of the deepest SQLException in the cause chain, or null when there is none.
     */
    private static String getSqlMessage(Throwable exception) {
        String found = null;
        Map<Throwable, Boolean> seen = new IdentityHashMap<>();
        for (Throwable t = exception; t != null && seen.put(t, Boolean.TRUE) == null; t = t.getCause()) {
            if (t instanceof SQLException) {
                found = t.getMessage();
            }
        }
        return found;
    }

    private static String getFullStackTrace(Throwable exception) {
        if (exception == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        exception.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
