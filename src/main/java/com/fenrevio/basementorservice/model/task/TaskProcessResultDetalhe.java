package com.fenrevio.basementorservice.model.task;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;

import lombok.Getter;
import lombok.Setter;

/**
 * One line of a task run's result: its outcome (error, warning...), an optional message code and
 * the text.
 */
@Getter
@Setter
public class TaskProcessResultDetalhe {

    private EnumConstantsTaskResult result;
    private String codigo;
    private String observacao;

    public TaskProcessResultDetalhe() {
    }

    public TaskProcessResultDetalhe(EnumConstantsTaskResult result) {
        this.result = result;
    }
}
