package com.fenrevio.basementorservice.model.task;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TaskProcessResultDetalhe {

    private String codigo;
    private String observacao;
    private EnumConstantsTaskResult result;

    public TaskProcessResultDetalhe(EnumConstantsTaskResult enumConstantsTaskResult) {
        // DRAFT-BODY
    }

    public TaskProcessResultDetalhe() {
    }
}
