package com.fenrevio.basementor.model.impl;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Line of a management control dashboard: the index line it refers to and its values per period.
 */
@Getter
@Setter
public class ControleGerLinha {

    private IndiceGerencialCalculado.LinhaIndice linhaReferencia;
    private List<ControleGerLinhaVlr> valoresLinhas = new ArrayList<>();

    public ControleGerLinha() {
    }
}
