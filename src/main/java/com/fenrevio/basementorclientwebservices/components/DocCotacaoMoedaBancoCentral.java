package com.fenrevio.basementorclientwebservices.components;

import com.fenrevio.basementor.model.vo.CotacaoMoeda;

public class DocCotacaoMoedaBancoCentral {

    public CotacaoMoeda getUltCotacao(Object value) {
        // DRAFT-BODY
        return null;
    }

    public Double getValor(Object value, String texto) {
        // DRAFT-BODY
        return null;
    }
}
