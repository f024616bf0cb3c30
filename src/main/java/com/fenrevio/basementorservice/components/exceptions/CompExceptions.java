/*
 * Turns any throwable into a Data holding the original exception, a message to show, and a flag
 * telling whether that message came from the message bundles. process first asks
 * ToolException.getException for a DataAccessException related to the input; when one is found,
 * checkDataViolationEx builds the message from the database-error bundle. Otherwise the project's
 * two base exception types supply their own formatted message, and any other throwable falls back
 * to raw text.
 */
package com.fenrevio.basementorservice.components.exceptions;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementortools.tools.exception.ToolException;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Enumeration;

import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Component;

@Component
public class CompExceptions {

    /**
     * Database errors are tested before the base exception types, so a throwable that yields a
     * DataAccessException always gets a bundle message, even if it is also an ExceptionBase.
     */
    public Data process(Throwable ex) {
        Throwable temp = ToolException.getException(ex, DataAccessException.class);
        if (temp != null) {
            return checkDataViolationEx((DataAccessException) temp);
        }
        if (ex instanceof ExceptionBase) {
            ExceptionBase base = (ExceptionBase) ex;
            return new Data(ex, base.getFormattedMessage(), true);
        }
        if (ex instanceof ExceptionRuntimeBase) {
            ExceptionRuntimeBase runtimeBase = (ExceptionRuntimeBase) ex;
            return new Data(ex, runtimeBase.getFormattedMessage(), true);
        }
        // A message-less exception gets its printed stack trace as text instead; the two-argument
        // constructor leaves formatted false, marking the text as raw.
        return new Data(ex, ex.getMessage() != null ? ex.getMessage() : ToolException.getFullPrintStrack(ex));
    }

    /**
     * Searches the full printed stack trace for each key of the database-error bundle, and the
     * first key found wins. Its message is filled with tokens taken from that same text, so if
     * several keys occur, the chosen one depends on the bundle's key enumeration order.
     */
    private Data checkDataViolationEx(DataAccessException ex) {
        Enumeration keys = MessagesBaseMentor.getResourceBundleErrorsBD().getKeys();
        String full = ToolException.getFullPrintStrack(ex);
        while (keys.hasMoreElements()) {
            String k = (String) keys.nextElement();
            if (full.contains(k)) {
                Object[] t = ToolString.getReplaceTokensInArray(full);
                return new Data(ex, MessagesBaseMentor.getErrorMsgBD(k, t), true);
            }
        }
        // Fallbacks run only when no bundle key matched, tested in this order; when nothing
        // matches, E.BD.GEN.02 is used with no arguments.
        if (full.contains("generator") && full.contains("is not defined")) {
            return new Data(ex, MessagesBaseMentor.getErrorMsgBD("E.BD.GEN.03", new Object[]{ex.getMessage()}), true);
        }
        if (full.contains("could not prepare")) {
            return new Data(ex, MessagesBaseMentor.getErrorMsgBD("E.BD.GEN.04", new Object[]{ex.getMessage()}), true);
        }
        if (full.contains("org.hibernate.exception.ConstraintViolationException")) {
            return new Data(ex, MessagesBaseMentor.getErrorMsgBD("E.BD.GEN.05", new Object[]{ex.getMessage(), ex.getRootCause()}), true);
        }
        return new Data(ex, MessagesBaseMentor.getErrorMsgBD("E.BD.GEN.02", new Object[0]), true);
    }

    /**
     * Result holder; formatted is false unless the three-argument constructor or the setter sets
     * it.
     */
    public static class Data {

        private Throwable ex;
        private String formattedMessage;
        private boolean formatted;

        public Data(Throwable ex, String formattedMessage) {
            this.ex = ex;
            this.formattedMessage = formattedMessage;
        }

        public Data(Throwable ex, String formattedMessage, boolean formatted) {
            this.ex = ex;
            this.formattedMessage = formattedMessage;
            this.formatted = formatted;
        }

        public Throwable getEx() {
            return ex;
        }

        public void setEx(Throwable ex) {
            this.ex = ex;
        }

        public String getFormattedMessage() {
            return formattedMessage;
        }

        public void setFormattedMessage(String formattedMessage) {
            this.formattedMessage = formattedMessage;
        }

        public boolean isFormatted() {
            return formatted;
        }

        public void setFormatted(boolean formatted) {
            this.formatted = formatted;
        }
    }
}
