package com.fenrevio.basementorbanks.model;

/**
 * Outcome of a call whose only result is whether the bank did it (e.g. a delete).
 */
public class ProcessBooleanResult<P> {

    private final ProcessResult<P, Boolean> process;

    public ProcessBooleanResult(ProcessResult<P, Boolean> process) {
        this.process = process;
    }

    /**
     * True when the bank confirmed the operation.
     */
    public boolean getResult() {
        return process.isOk() && Boolean.TRUE.equals(process.getResult());
    }

    public P getParams() {
        return process.getParams();
    }

    public BankResponse getResponse() {
        return process.getResponse();
    }

    public String getErrorsAsString() {
        return process.getErrorsAsString();
    }
}
