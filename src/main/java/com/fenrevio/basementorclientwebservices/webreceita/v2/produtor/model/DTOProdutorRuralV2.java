/*
 * Body of WebReceitaProdutorV2.cadastrarProdutor; it has no id, which the service returns in
 * DTOProdutorRuralResV2.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProdutorRuralV2 {

    private Boolean ativo;
    private String inscricao;
    private String inscricaoProdutor;
    private String nome;
    private String observacoes;

    public DTOProdutorRuralV2() {
    }
}
