/*
 * Base class that gives subclasses shortcuts to Spring beans, a per-class logger, localized
 * message lookup and null/data checks, all by delegating to static helpers. Error handling takes
 * two paths. The logError overloads write only to the logger. The variant taking a WebDTOResult
 * also fills that result with an error status, a user-facing message and the full stack text.
 * saveLog builds a LogError record from a TempLogError and an optional user, then persists it
 * through the ServiceLogErrosImpl bean.
 */
package com.fenrevio.basementorservice;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorlogacoes.model.LogError;
import com.fenrevio.basementorlogacoes.service.impl.logerror.ServiceLogErrosImpl;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorlogger.model.TempLogError;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.exception.ToolException;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang.exception.ExceptionUtils;

public abstract class BaseMethods {

    /**
     * Fetches the bean by type from ConfApplicationContext rather than through injection, so
     * subclasses need no injected field for it.
     */
    public <T> T getBean(Class<T> classe) {
        return ConfApplicationContext.getBean(classe);
    }

    /**
     * Built from getClass(), so log lines carry the concrete subclass name rather than
     * BaseMethods.
     */
    public TLogger getLogger() {
        return TLogger.get(getClass());
    }

    public void logInfo(String message) {
        getLogger().info(message);
    }

    public void logDebug(String message) {
        getLogger().debug(message);
    }

    /**
     * Each text field is cut before storing: message to 10000, code to 15, stack trace to 32700,
     * uid to 100 and user name to 150. The stack trace is set only when the temp entry holds an
     * exception, and user id and name only when a user is given. The event time is the moment of
     * the call.
     */
    private LogError saveLog(TempLogError temp, Usuario user, Long nodo) {
        LogError log = new LogError();
        log.setDataEvento(new Timestamp(new Date().getTime()));
        log.setMessage(ToolString.cut(temp.getMessage(), 10000));
        log.setCodigo(ToolString.cut(temp.getCodigo(), 15));
        if (isNotNull(temp.getException())) {
            log.setStackTrace(ToolString.cut(ExceptionUtils.getStackTrace(temp.getException()), 32700));
        }
        log.setUid(ToolString.cut(temp.getUid(), 100));
        if (isNotNull(user)) {
            log.setIdUsuario(user.getIdentificador());
            log.setNomeUsuario(ToolString.cut(user.getUsuarioBasico().getPessoa().getNome(), 150));
        }
        log.setRecurso(nodo);
        ServiceLogErrosImpl service = getBean(ServiceLogErrosImpl.class);
        return service.saveOrUpdate(log);
    }

    public void logError(String message, Long nodo) {
        getLogger().error(message, nodo);
    }

    public void logError(String message) {
        getLogger().error(message);
    }

    public void logError(String message, Throwable t, Long nodo) {
        getLogger().error(message, t, nodo);
    }

    public void logError(String message, Throwable t) {
        getLogger().error(message, t);
    }

    public void logError(Throwable ex, Long idNodo) {
        getLogger().error(ex.getMessage(), ex, idNodo);
    }

    public void logError(Throwable ex) {
        getLogger().error(ex.getMessage(), ex);
    }

    /**
     * Logs first, then marks the result as ERRO. Exceptions of the two project base types supply
     * their formatted message, and any other throwable supplies getMessage(), which may be null.
     * The detail message always receives the full stack text.
     */
    public void logError(Throwable ex, WebDTOResult result, Long idNodo) {
        logError(ex, idNodo);
        result.setStatus(EnumConstantsMentorStatus.ERRO);
        if (ex instanceof ExceptionBase) {
            result.setMessage(((ExceptionBase) ex).getFormattedMessage());
        } else if (ex instanceof ExceptionRuntimeBase) {
            result.setMessage(((ExceptionRuntimeBase) ex).getFormattedMessage());
        } else {
            result.setMessage(ex.getMessage());
        }
        result.setDetailMessage(ToolException.getFullPrintStrack(ex));
    }

    /**
     * Same as the three-argument form with no node id.
     */
    public void logError(Throwable ex, WebDTOResult result) {
        logError(ex, result, null);
    }

    public String getMessage(String key, Object... details) {
        return MessagesBaseMentor.getMsg(key, details);
    }

    public String getMessageTasks(String key, Object... details) {
        return MessagesBaseMentor.getDefTasks(key, details);
    }

    /**
     * Uses the fully qualified class name as the message key, e.g. String.class looks up
     * "java.lang.String".
     */
    public String getMessage(Class key, Object... details) {
        return MessagesBaseMentor.getMsg(key.getName(), details);
    }

    public String getErrorMessage(String key, Object... details) {
        return MessagesBaseMentor.getErrorMsg(key, details);
    }

    public String getErrorMessage(Class key, Object... details) {
        return MessagesBaseMentor.getErrorMsg(key.getName(), details);
    }

    public boolean isAffimative(Number valor) {
        return ToolMethods.isAffirmative(valor);
    }

    public boolean isEquals(Object ob1, Object ob2) {
        return ToolMethods.isEquals(ob1, ob2);
    }

    public boolean isStrWithData(String text) {
        return ToolMethods.isStrWithData(text);
    }

    public Double arredondaNumero(Double numero, Integer casasDecimais) {
        return ToolFormatter.arrredondarNumero(numero, casasDecimais);
    }

    public Boolean isNull(Object object) {
        return ToolMethods.isNull(object);
    }

    public Boolean isNotNull(Object object) {
        return ToolMethods.isNotNull(object);
    }

    /**
     * True only for a non-null collection with at least one element; null and an empty list both
     * give false.
     */
    public static boolean isWithData(Collection lista) {
        return lista != null && lista.size() > 0;
    }

    public static boolean isWithData(Number numero) {
        return ToolMethods.isWithData(numero);
    }

}
