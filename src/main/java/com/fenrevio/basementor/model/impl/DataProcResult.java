package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import lombok.Getter;
import lombok.Setter;

/**
 * Outcome of processing some input data: the input processed, the status (success unless
 * {@link #setOnError()} was called) and the result produced.
 *
 * @param <T> type of the result
 */
@Getter
@Setter
public class DataProcResult<T> {

    private String input;
    private EnumConstantsMentorStatus status = EnumConstantsMentorStatus.SUCESSO;
    private T result;

    public DataProcResult() {
    }

    public DataProcResult(String input) {
        this.input = input;
    }

    /**
     * Marks the processing as failed.
     */
    public void setOnError() {
        this.status = EnumConstantsMentorStatus.ERRO;
    }
}
