package com.fenrevio.basementor.rules.totalizadoresitemgrade.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TotalItemDiferencas<T> {

    private Double quantidadeDestino;
    private Double quantidadeDiferenca;
    private Double quantidadeOrigem;
    private String source;
}
