/*
 * Pairs a conteudo text with its obsFaturamentoIdentificador, with the same fields as
 * DTONFCeObsContrib.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeObsFisco {

    private String conteudo;
    private Long obsFaturamentoIdentificador;
}
