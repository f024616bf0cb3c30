package com.fenrevio.basementorexceptions.exceptions;

import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * Base of the checked exceptions. Each one carries a message code, a key of the error bundle (or a
 * plain text when the bundle has no such key), and the details that fill the message's {n}
 * placeholders. The message shown to the user is built from both by getFormattedMessage().
 */
public class ExceptionBase extends Exception {

    private final String errorCode;
    /**
     * Not serialized: details are often entities; a deserialized exception keeps its code only.
     */
    private final transient Object[] details;

    public ExceptionBase(String errorCode, Object... details) {
        this(errorCode, null, details);
    }

    /**
     * When no cause is given and the last detail is a Throwable, that detail becomes the cause
     * too, so its stack trace is kept.
     */
    public ExceptionBase(String errorCode, Throwable cause, Object... details) {
        super(errorCode, UtilException.resolveCause(cause, details));
        this.errorCode = errorCode;
        this.details = UtilException.normalizeDetails(details);
    }

    public ExceptionBase(ExcepCodeDetail codeDetail) {
        this(codeDetail, null);
    }

    public ExceptionBase(ExcepCodeDetail codeDetail, Throwable cause) {
        this(codeDetail.getCode(), cause, codeDetail.getDetails());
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
}
