/*
 * Body of WebReceitaReceitaV2.inserirItemReceita: one product use inside a prescription, linked by
 * idReceita and idRelacao, both Long wrappers that start null.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOReceitaAgroItemV2 {

    private String area;
    private Double calda;
    private String dosagem;
    private String equipamentoAplicacao;
    private Long idReceita;
    private Long idRelacao;
    private String modoAplicacao;
    private String numeroAplicacoes;
    private String precaucoesUso;
    private Double quantidade;
    private String recomendacoes;

    public DTOReceitaAgroItemV2() {
    }
}
