package com.fenrevio.basementorvalidator.entities.impl.lancamento;

import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.touchvomodel.vo.lotecontabil.web.DTOLoteContabil;
import com.fenrevio.touchvomodel.web.WebDTOResult;

public class ValidLancamento {

    public void buildResult(WebDTOResult<DTOLoteContabil.DTOLancamento> webDTOResult) {
        // DRAFT-BODY
    }

    public void clearContainer() {
        // DRAFT-BODY
    }

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void validarDadosLancamento(Lancamento lancamento) {
        // DRAFT-BODY
    }
}
