package com.fenrevio.basementorlogger;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorlogger.impl.Repository;
import com.fenrevio.basementorlogger.model.TempLogError;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Logger of the system, over log4j (reload4j). Besides writing to log4j, every error is handed to
 * the registered error recorder (the error log service saves it as a LogError in the database),
 * unless its message code is in the list of exceptions not to report (Repository). Each recorded
 * error gets a uid, written in the log4j line too, so both records can be matched.
 */
public class TLogger {

    /**
     * Receives the errors to keep; nodo is the resource (menu node) where the error happened, or
     * null.
     */
    public interface ErrorRecorder {

        void record(TempLogError error, Long nodo);
    }

    private static final Map<String, TLogger> LOGGERS = new ConcurrentHashMap<>();
    private static final ThreadLocal<Boolean> RECORDING = new ThreadLocal<>();
    private static volatile ErrorRecorder errorRecorder;

    private final Logger logger;

    private TLogger(String name) {
        this.logger = Logger.getLogger(name);
    }

    public static TLogger get(Class<?> clazz) {
        return get(clazz.getName());
    }

    public static TLogger get(String name) {
        return LOGGERS.computeIfAbsent(name, TLogger::new);
    }

    /**
     * The logger of the object's class.
     */
    public static TLogger get(Object owner) {
        return get(owner.getClass());
    }

    /**
     * Sets (or, with null, removes) the recorder that keeps the errors.
     */
    public static void setErrorRecorder(ErrorRecorder recorder) {
        errorRecorder = recorder;
    }

    public static ErrorRecorder getErrorRecorder() {
        return errorRecorder;
    }

    public void debug(String message) {
        logger.debug(message);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void error(String message) {
        error(message, null, null);
    }

    public void error(String message, Long nodo) {
        error(message, null, nodo);
    }

    public void error(String message, Throwable t) {
        error(message, t, null);
    }

    public void error(Throwable t) {
        error(messageOf(t), t, null);
    }

    /**
     * Logs the throwable under the name of the given class (usually the throwable's own class).
     */
    public void error(Class<?> source, Throwable t) {
        String message = messageOf(t);
        error(source == null ? message : source.getName() + ": " + message, t, null);
    }

    /**
     * Writes the error to log4j and hands it to the error recorder. A failure of the recorder is
     * only written to log4j, and an error logged while recording is not recorded again.
     */
    public void error(String message, Throwable t, Long nodo) {
        TempLogError temp = new TempLogError();
        temp.setUid(UUID.randomUUID().toString());
        temp.setCodigo(getErrorCode(t));
        temp.setMessage(message != null ? message : messageOf(t));
        temp.setException(t);
        logger.error("[" + temp.getUid() + "] " + temp.getMessage(), t);
        ErrorRecorder recorder = errorRecorder;
        if (recorder == null || Boolean.TRUE.equals(RECORDING.get()) || isNotReported(temp.getCodigo())) {
            return;
        }
        RECORDING.set(Boolean.TRUE);
        try {
            recorder.record(temp, nodo);
        } catch (RuntimeException ex) {
            logger.error("[" + temp.getUid() + "] error not recorded", ex);
        } finally {
            RECORDING.remove();
        }
    }

    /**
     * True when the code is in the list of exceptions marked not to be reported.
     */
    static boolean isNotReported(String codigo) {
        if (codigo == null) {
            return false;
        }
        return Repository.getInstance().isNotReported(codigo);
    }

    /**
     * The message code of the first ExceptionBase or ExceptionRuntimeBase in the cause chain.
     */
    static String getErrorCode(Throwable t) {
        Map<Throwable, Boolean> seen = new IdentityHashMap<>();
        for (Throwable aux = t; aux != null && seen.put(aux, Boolean.TRUE) == null; aux = aux.getCause()) {
            if (aux instanceof ExceptionBase) {
                return ((ExceptionBase) aux).getErrorCode();
            }
            if (aux instanceof ExceptionRuntimeBase) {
                return ((ExceptionRuntimeBase) aux).getErrorCode();
            }
        }
        return null;
    }

    private static String messageOf(Throwable t) {
        if (t == null) {
            return null;
        }
        return t.getMessage() != null ? t.getMessage() : t.getClass().getName();
    }
}
