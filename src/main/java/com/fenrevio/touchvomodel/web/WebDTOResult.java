package com.fenrevio.touchvomodel.web;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.messages.EnumConstStatusWebMessage;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementortools.tools.exception.ToolException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Result of a service call returned to the web layer: a status, a main message with its detail
 * (the stack trace of a failure), a list of messages (errors, warnings, information) and the
 * result value itself.
 *
 * @param <T> type of the result value
 */
@Getter
@Setter
@ToString
public class WebDTOResult<T> {

    /** A message key such as E.ERP.1998.008 or M.ERP.2033.001; anything else is a plain text. */
    private static final Pattern MESSAGE_KEY = Pattern.compile("[A-Z]\\.[A-Z]+\\.\\d+\\.\\d+");

    private EnumConstantsMentorStatus status = EnumConstantsMentorStatus.SUCESSO;
    private String message;
    private String detailMessage;
    private List<WebDTOMessage> messages = new ArrayList<>();
    private T result;

    /**
     * A successful result without value and messages.
     */
    public WebDTOResult() {
    }

    /**
     * A failed result for the exception, filled as BaseMethods.logError fills a result: the
     * project's exceptions give their formatted message, any other exception its raw message, and
     * the stack trace goes to the detail message.
     */
    public WebDTOResult(Exception exception) {
        this.status = EnumConstantsMentorStatus.ERRO;
        if (exception instanceof ExceptionBase) {
            this.message = ((ExceptionBase) exception).getFormattedMessage();
        } else if (exception instanceof ExceptionRuntimeBase) {
            this.message = ((ExceptionRuntimeBase) exception).getFormattedMessage();
        } else {
            this.message = exception.getMessage();
        }
        this.detailMessage = ToolException.getFullPrintStrack(exception);
    }

    public WebDTOResult(EnumConstantsMentorStatus status) {
        this.status = status;
    }

    /**
     * Sets the result value and returns this result, so a method can end with
     * {@code return result.setResult(value);}.
     */
    public WebDTOResult<T> setResult(T result) {
        this.result = result;
        return this;
    }

    /**
     * Adds an error message with the given text and marks the result as an error.
     */
    public void addErroMessage(String code, String message) {
        messages.add(new WebDTOMessage(code, message, EnumConstStatusWebMessage.ERRO));
        status = EnumConstantsMentorStatus.ERRO;
    }

    /**
     * Adds the error message of the key, filled with the parameters, and marks the result as an
     * error.
     */
    public void addErroMessage(String code, Object... params) {
        addErroMessage(code, toText(code, params));
    }

    /**
     * Adds an information message; the status does not change.
     */
    public void addMessage(String code, String message) {
        messages.add(new WebDTOMessage(code, message, EnumConstStatusWebMessage.INFO));
    }

    /**
     * Adds a warning: a message key (filled with the parameters) or a plain text. A successful
     * result becomes a result with warnings; an error stays an error.
     */
    public void addWarning(String codeOrText, Object... params) {
        boolean key = isMessageKey(codeOrText);
        messages.add(new WebDTOMessage(key ? codeOrText : "", toText(codeOrText, params), EnumConstStatusWebMessage.WARNING));
        if (status == null || status == EnumConstantsMentorStatus.SUCESSO) {
            status = EnumConstantsMentorStatus.ATENCAO;
        }
    }

    /**
     * Joins this result and the other into a new one: its value is the list of both results (this
     * one first), its messages are the messages of both, its status the worse of the two and its
     * main and detail messages those of both, one per line.
     */
    public WebDTOResult<List<WebDTOResult>> merge(WebDTOResult other) {
        WebDTOResult<List<WebDTOResult>> ret = new WebDTOResult<>();
        List<WebDTOResult> results = new ArrayList<>();
        results.add(this);
        ret.status = status;
        ret.message = message;
        ret.detailMessage = detailMessage;
        if (messages != null) {
            ret.messages.addAll(messages);
        }
        if (other != null) {
            results.add(other);
            if (severity(other.status) > severity(ret.status)) {
                ret.status = other.status;
            }
            ret.message = join(ret.message, other.message);
            ret.detailMessage = join(ret.detailMessage, other.detailMessage);
            if (other.messages != null) {
                ret.messages.addAll(other.messages);
            }
        }
        ret.result = results;
        return ret;
    }

    private static int severity(EnumConstantsMentorStatus status) {
        if (status == null) {
            return 0;
        }
        switch (status) {
            case ATENCAO:
                return 1;
            case ERRO:
            case ERRO_PROCESSO:
                return 2;
            default:
                return 0;
        }
    }

    private static String join(String first, String second) {
        if (first == null || first.isEmpty()) {
            return second;
        }
        if (second == null || second.isEmpty()) {
            return first;
        }
        return first + "\n" + second;
    }

    private static boolean isMessageKey(String text) {
        return text != null && MESSAGE_KEY.matcher(text).matches();
    }

    /**
     * The text of a message key (error keys E./W. from the error messages, the others from the
     * general messages), or the given text when it is not a key.
     */
    private static String toText(String codeOrText, Object[] params) {
        if (!isMessageKey(codeOrText)) {
            return codeOrText;
        }
        if (codeOrText.startsWith("E.") || codeOrText.startsWith("W.")) {
            return MessagesBaseMentor.getErrorMsg(codeOrText, params);
        }
        return MessagesBaseMentor.getMsg(codeOrText, params);
    }
}
