/*
 * Records one link between database rows: the row id, its table, the referencing field, the
 * table's primary key field and the linked row's id.
 */
package com.fenrevio.basementor.model.impl;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MapaVinculacoesRegistrosBD {

    private Long idRegistro;
    private String nomeCampo;
    private String nomeCampoChavePrimaria;
    private String tabela;
    private Long idRegistroVinculado;

    public MapaVinculacoesRegistrosBD() {
    }
}
