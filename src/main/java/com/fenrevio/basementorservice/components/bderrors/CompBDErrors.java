/*
 * Translates an exception into a user-facing message. getProcessedMessage checks the cause chain
 * in a fixed order. Constraint-violation and JDBC errors go through processViolationException,
 * which tries a foreign-key description, then key patterns from two properties files, then tokens
 * found in the stack trace. Framework exceptions give their formatted message, and anything else
 * is logged and rethrown as ExceptionRuntimeBase.
 */
package com.fenrevio.basementorservice.components.bderrors;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.exception.ToolException;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.hibernate.JDBCException;
import org.hibernate.exception.ConstraintViolationException;

public class CompBDErrors {

    public static String getProcessedMessage(Throwable ex) throws ExceptionRuntimeBase {
        try {
            if (ex == null) {
                throw new ExceptionRuntimeBase("E.GEN.000028");
            }
            // Constraint violations are tested before the broader JDBCException, though both take
            // the same path.
            if (ToolException.findException(ex, ConstraintViolationException.class)) {
                return processViolationException(ex);
            }
            if (ToolException.findException(ex, JDBCException.class)) {
                return processViolationException(ex);
            }
            if (ToolException.findException(ex, ExceptionBase.class)) {
                ExceptionBase e = (ExceptionBase) ToolException.getException(ex, ExceptionBase.class);
                return (e != null) ? e.getFormattedMessage() : ex.getMessage();
            }
            if (ToolException.findException(ex, ExceptionRuntimeBase.class)) {
                ExceptionRuntimeBase e = (ExceptionRuntimeBase) ToolException.getException(ex, ExceptionRuntimeBase.class);
                return (e != null) ? e.getFormattedMessage() : ex.getMessage();
            }
            TLogger.get(CompBDErrors.class).error(ex);
            throw new ExceptionRuntimeBase(MessagesBaseMentor.getErrorMsg("E.GEN.000028", new Object[]{ex.getMessage()}));

        } catch (IOException e) {
            TLogger.get(CompBDErrors.class).error(ex);
            throw new ExceptionRuntimeBase("E.GEN.000028");
        }
    }

    /**
     * If the chained messages contain a token delimited by pipes, the first such token is returned
     * as-is. Otherwise tokens from the exception fill the placeholders of msg by position: the
     * i-th exception token goes under the i-th placeholder's key, and the template is built from
     * that. Positions without a placeholder throw inside the loop and are skipped. When msg has no
     * placeholders, each exception token is appended on its own line.
     */
    private static String processaMensagem(Throwable ex, String msg) {
        List<String> tokens = ToolString.getReplaceTokens(getFullException(ex), '|', '|');
        if (!tokens.isEmpty()) {
            return tokens.get(0);
        }
        Object[] tokensArray = ToolString.getReplaceTokensInArray(getFullException(ex));
        String ret = msg;
        Object[] tokensToReplace = ToolString.getReplaceTokensInArray(msg);
        if (tokensToReplace.length > 0) {
            HashMap h = new HashMap();
            for (int i = 0; i < tokensArray.length; i++) {
                try {
                    StringToken token = (StringToken) tokensArray[i];
                    StringToken token1 = (StringToken) tokensToReplace[i];
                    h.put(token1.getChave(), token);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            ret = ToolString.build(msg, h);
        } else {
            for (Object object : tokensArray) {
                ret += "\n" + object;
            }
        }

        return ret;
    }

    /**
     * Wraps the table description in M.ERP.0000001. A blank result or a failed lookup yields null,
     * which the caller then returns as the message.
     */
    private static String processMessageErro(Throwable ex) {
        String st = null;
        try {
            if (ex != null) {
                st = AuxProcessaForeignKey.getInstance().toStringErrorViolation(ex);
                if ((st == null) || (st.trim().length() == 0)) {
                    st = null;
                }
            }
        } catch (Exception ex1) {
            TLogger.get(CompBDErrors.class).error(ex);
        }
        if (st == null) {
            return null;
        }
        return MessagesBaseMentor.getTextDetailsMsg("M.ERP.0000001", new Object[]{st});
    }

    /**
     * Joins every message in the cause chain with no separator; a null message is appended as the
     * text null by string concatenation.
     */
    private static String getFullException(Throwable ex) {
        String st = "";
        while (ex != null) {
            st += ex.getMessage();
            ex = ex.getCause();
        }
        return st;
    }

    public static String getProcessedMessageViolationFK(Throwable ex) {
        return AuxProcessaForeignKey.getInstance().toStringErrorViolation(ex);
    }

    /**
     * A missing resource gives a null stream and so null. The stream is closed even when loading
     * fails. Keys are tried in Properties enumeration order, which is unordered, and the first key
     * found in the full stack trace selects the template.
     */
    private static String getMessage(InputStream in, Throwable ex) throws IOException {
        Properties props = new Properties();
        if (in == null) {
            return null;
        }
        try {
            props.load(in);
        } finally {
            in.close();
        }
        Enumeration e = props.keys();
        String full = ToolException.getFullPrintStrack(ex);
        while (e.hasMoreElements()) {
            String aux = (String) e.nextElement();
            if (ToolException.findMessage(full, aux)) {
                String msg = props.getProperty(aux);
                return processaMensagem(ex, msg);
            }
        }
        return null;
    }

    private static String processViolationException(Throwable ex) throws IOException {
        // Foreign-key errors skip both properties files.
        if (ToolException.findMessage(ex, "FOREIGNKEY", true)) {
            return processMessageErro(ex);
        }
        // Unique-key patterns are tried before the general database ones, so a match there wins.
        InputStream inUniques = CompBDErrors.class.getResourceAsStream("/messages/unique_keys.properties");
        String ret = getMessage(inUniques, ex);
        if (ret != null) {
            return ret;
        }
        InputStream inBdErrors = CompBDErrors.class.getResourceAsStream("/messages/bd_errors.properties");
        ret = getMessage(inBdErrors, ex);
        if (ret != null) {
            return ret;
        }
        String full = ToolException.getFullPrintStrack((java.lang.Exception) ex);
        // Last resort before the raw message: the keys of all tokens found in the stack-trace text
        // are concatenated.
        List<StringToken> tokens = ToolString.getReplaceTokens(full);
        if (tokens.size() > 0) {
            String temp = "";
            for (StringToken token : tokens) {
                temp += token.getChave();
            }
            return temp;
        }
        if (ex != null) {
            return ex.getMessage();
        }
        throw new ExceptionRuntimeBase(MessagesBaseMentor.getErrorMsg("E.GEN.000065", new Object[]{ex.getMessage()}));
    }
}
