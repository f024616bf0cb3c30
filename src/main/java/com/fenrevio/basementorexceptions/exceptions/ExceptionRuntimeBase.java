package com.fenrevio.basementorexceptions.exceptions;

import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;
import com.fenrevio.basementormessages.MessagesBaseMentor;

/**
 * Base of the unchecked exceptions, thrown where a method cannot declare a checked one (Spring and
 * Hibernate hooks, overrides, lambdas). It carries a message code and its details like
 * ExceptionBase, and can wrap an ExceptionBase keeping the wrapped code and details.
 */
public class ExceptionRuntimeBase extends RuntimeException {

    private final String errorCode;
    /**
     * Not serialized: details are often entities; a deserialized exception keeps its code only.
     */
    private final transient Object[] details;

    public ExceptionRuntimeBase(String errorCode, Object... details) {
        this(errorCode, null, details);
    }

    /**
     * When no cause is given and the last detail is a Throwable, that detail becomes the cause
     * too, so its stack trace is kept.
     */
    public ExceptionRuntimeBase(String errorCode, Throwable cause, Object... details) {
        super(errorCode, UtilException.resolveCause(cause, details));
        this.errorCode = errorCode;
        this.details = UtilException.normalizeDetails(details);
    }

    public ExceptionRuntimeBase(ExcepCodeDetail codeDetail) {
        this(codeDetail, null);
    }

    public ExceptionRuntimeBase(ExcepCodeDetail codeDetail, Throwable cause) {
        this(codeDetail.getCode(), cause, codeDetail.getDetails());
    }

    /**
     * Rethrows a checked exception unchecked: the code, details and message stay those of the
     * wrapped exception.
     */
    public ExceptionRuntimeBase(ExceptionBase cause) {
        this(cause.getErrorCode(), cause, cause.getDetails());
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object[] getDetails() {
        return details == null ? new Object[0] : details.clone();
    }

    /**
     * The bundle text of the code with the details in place. Without a code, the cause's message
     * is used.
     */
    public String getFormattedMessage() {
        return UtilException.formatMessage(errorCode, details, getCause());
    }

    @Override
    public String getMessage() {
        return getFormattedMessage();
    }

    /**
     * The error bundle's text for the code, filled with the details; for callers that build the
     * message before choosing the exception.
     */
    public static String getMessageError(String errorCode, Object... details) {
        return MessagesBaseMentor.getErrorMsg(errorCode, details);
    }
}
