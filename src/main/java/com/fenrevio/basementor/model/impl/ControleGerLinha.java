package com.fenrevio.basementor.model.impl;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ControleGerLinha {

    private IndiceGerencialCalculado.LinhaIndice linhaReferencia;
    private Double valoresLinhas;

    public ControleGerLinha() {
    }
}
