package com.fenrevio.touchvomodel.web;

import com.fenrevio.basementor.constants.enums.messages.EnumConstStatusWebMessage;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One message shown by the web layer: the message code (a message key such as E.ERP.0971.005,
 * or empty), its text and whether it is an error, a warning or an information.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class WebDTOMessage {

    private String code;
    private String message;
    private EnumConstStatusWebMessage status;

    /**
     * An error message built from an exception: the project's exceptions give their code and
     * formatted message, any other exception its raw message.
     */
    public WebDTOMessage(Exception exception) {
        this.status = EnumConstStatusWebMessage.ERRO;
        if (exception instanceof ExceptionBase) {
            this.code = ((ExceptionBase) exception).getErrorCode();
            this.message = ((ExceptionBase) exception).getFormattedMessage();
        } else if (exception instanceof ExceptionRuntimeBase) {
            this.message = ((ExceptionRuntimeBase) exception).getFormattedMessage();
        } else {
            this.message = exception.getMessage();
        }
    }

    public WebDTOMessage(String code, String message, EnumConstStatusWebMessage status) {
        this.code = code;
        this.message = message;
        this.status = status;
    }
}
