/*
 * Body for registering or updating a property; idProdutor links it to a producer registered
 * before.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPropriedadeProdRuralV2 {

    private String enderecoEntregaEmbalagens;
    private Long idProdutor;
    private String inscricao;
    private String nomeFazenda;

    public DTOPropriedadeProdRuralV2() {
    }
}
