/*
 * Minimal product shape carrying only its identifier, sync code, codProvServicoRec and codigoMapa.
 */
package com.fenrevio.touchvomodel.vo.produto.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProduto {

    private Long identificador;
    private Short codProvServicoRec;
    private String codSincronizacao;
    private String codigoMapa;
}
