package com.fenrevio.basementor.rules.totalizadoresitemgrade.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Quantity of one total in the origin document against the quantity in the destination document,
 * and their difference (origin minus destination). The source is the origin total the row refers
 * to (or the destination total when the origin has none).
 *
 * @param <T> type of the totals compared
 */
@Getter
@Setter
public class TotalItemDiferencas<T> {

    private T source;
    private Double quantidadeOrigem;
    private Double quantidadeDestino;
    private Double quantidadeDiferenca;

    public TotalItemDiferencas() {
    }

    public TotalItemDiferencas(T source, Double quantidadeOrigem, Double quantidadeDestino) {
        this.source = source;
        this.quantidadeOrigem = quantidadeOrigem;
        this.quantidadeDestino = quantidadeDestino;
        this.quantidadeDiferenca = (quantidadeOrigem == null ? 0.0 : quantidadeOrigem) - (quantidadeDestino == null ? 0.0 : quantidadeDestino);
    }
}
