package com.fenrevio.basementorvalidator.entities.impl.linkpagamento;

import com.fenrevio.basementor.model.vo.LinkPagamento;
import com.fenrevio.basementor.model.vo.Titulo;

public class ValidLinkPagamento {

    public void clearContainer() {
        // DRAFT-BODY
    }

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void validarGeracaoLink(LinkPagamento linkPagamento) {
        // DRAFT-BODY
    }

    public void validarTitulo(Titulo titulo) {
        // DRAFT-BODY
    }
}
