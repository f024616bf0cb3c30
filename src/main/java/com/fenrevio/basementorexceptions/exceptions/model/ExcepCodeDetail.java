package com.fenrevio.basementorexceptions.exceptions.model;

import com.fenrevio.basementorexceptions.exceptions.util.UtilException;

/**
 * A message code with the details that fill its placeholders, handed to the exceptions that take
 * their message from it.
 */
public class ExcepCodeDetail {

    private final String code;
    private final Object[] details;

    public ExcepCodeDetail(String code, Object... details) {
        this.code = code;
        this.details = UtilException.normalizeDetails(details);
    }

    public String getCode() {
        return code;
    }

    public Object[] getDetails() {
        return details.clone();
    }

    @Override
    public String toString() {
        return UtilException.formatMessage(code, details, null);
    }
}
