/*
 * Pairs a conteudo text with its obsFaturamentoIdentificador; it has the same shape as
 * DTONFCeObsFisco but is a separate type.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeObsContrib {

    private String conteudo;
    private Long obsFaturamentoIdentificador;
}
