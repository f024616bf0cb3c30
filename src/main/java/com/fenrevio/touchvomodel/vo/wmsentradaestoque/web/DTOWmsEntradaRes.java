/*
 * A flat summary of one entry: description, origem text with idOrigem, and totals. dataEntrada is
 * a Long here, unlike the Date in DTOWmsEntradaEstoque.
 */
package com.fenrevio.touchvomodel.vo.wmsentradaestoque.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOWmsEntradaRes {

    private Long dataEntrada;
    private String descricao;
    private Long idOrigem;
    private Long identificador;
    private String observacao;
    private String origem;
    private Double pesoTotal;
    private Double quantidadeTotal;
    private Double volumeTotal;

    public DTOWmsEntradaRes() {
    }
}
