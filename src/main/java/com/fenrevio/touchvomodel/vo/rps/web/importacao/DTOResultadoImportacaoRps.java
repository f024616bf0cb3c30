package com.fenrevio.touchvomodel.vo.rps.web.importacao;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOResultadoImportacaoRps {

    private String alias;
    private DTOImportacaoRps dados;

    public DTOResultadoImportacaoRps() {
    }

    public void addErrorMessage(String texto) {
        // DRAFT-BODY
    }

    public void addSucessMessage(Object value) {
        // DRAFT-BODY
    }

    public void addWarningMessage(String texto) {
        // DRAFT-BODY
    }
}
