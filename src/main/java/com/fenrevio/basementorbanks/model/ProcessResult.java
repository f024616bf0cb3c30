package com.fenrevio.basementorbanks.model;

import lombok.Getter;

/**
 * Outcome of one call to the bank: the parameters sent, the result read when the bank accepted
 * the request, and the bank's answer (with its errors when it refused).
 */
@Getter
public class ProcessResult<P, R> {

    private final P params;
    private final R result;
    private final BankResponse response;
    private final String errorMessage;

    private ProcessResult(P params, R result, BankResponse response, String errorMessage) {
        this.params = params;
        this.result = result;
        this.response = response;
        this.errorMessage = errorMessage;
    }

    public static <P, R> ProcessResult<P, R> ok(P params, R result, BankResponse response) {
        return new ProcessResult<>(params, result, response, null);
    }

    /**
     * A request the bank refused; its errors are in the response.
     */
    public static <P, R> ProcessResult<P, R> refused(P params, BankResponse response) {
        return new ProcessResult<>(params, null, response, null);
    }

    /**
     * A request refused before reaching the bank (missing data), with the reason.
     */
    public static <P, R> ProcessResult<P, R> invalid(P params, String errorMessage) {
        return new ProcessResult<>(params, null, null, errorMessage);
    }

    /**
     * The same outcome told about other parameters (the ones the caller sent).
     */
    public <Q> ProcessResult<Q, R> withParams(Q otherParams) {
        return new ProcessResult<>(otherParams, result, response, errorMessage);
    }

    public boolean isOk() {
        return errorMessage == null && (response == null || response.isSuccess());
    }

    public String getErrorsAsString() {
        if (errorMessage != null) {
            return errorMessage;
        }
        return response == null ? "" : response.getErrorsAsString();
    }
}
