/*
 * Body of WebReceitaProdutorV2.atualizarProdutor: the fields of DTOProdutorRuralV2 plus id, which
 * alone names the producer updated.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProdutorRuralUpdateV2 {

    private Boolean ativo;
    private Long id;
    private String inscricao;
    private String inscricaoProdutor;
    private String nome;
    private String observacoes;

    public DTOProdutorRuralUpdateV2() {
    }
}
