package com.fenrevio.basementorvalidator.entities.impl.boletotitulo;

import com.fenrevio.basementor.model.vo.BoletoTitulo;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidEmissaoBoletoTitulo {

    private String container;

    public void clear() {
        // DRAFT-BODY
    }

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void isValidData(BoletoTitulo boletoTitulo) {
        // DRAFT-BODY
    }
}
