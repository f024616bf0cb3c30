package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.vo.ColetaDadosAtivo;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DataProcResult<T> {

    private Short status;
    private List<ColetaDadosAtivo> result;

    public DataProcResult(String texto) {
        // DRAFT-BODY
    }

    public DataProcResult() {
    }

    public void setOnError() {
        // DRAFT-BODY
    }
}
