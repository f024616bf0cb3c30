package com.fenrevio.basementorvalidator.entities.impl.arquivamentodoc.web;

import com.fenrevio.basementor.model.vo.ArquivamentoDoc;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidArquivaDoc {

    private String container;

    public void clearContainer() {
        // DRAFT-BODY
    }

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void isValidData(ArquivamentoDoc arquivamentoDoc) {
        // DRAFT-BODY
    }
}
