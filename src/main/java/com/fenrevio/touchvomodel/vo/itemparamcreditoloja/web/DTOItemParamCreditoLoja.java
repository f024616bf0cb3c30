/*
 * Links a client classification to a store-credit parameter and adds a final purchase date,
 * dataFinalCompra.
 */
package com.fenrevio.touchvomodel.vo.itemparamcreditoloja.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemParamCreditoLoja {

    private Long identificador;
    private Long classificacaoClientesIdentificador;
    private Date dataFinalCompra;
    private Long paramCreditoLojaIdentificador;
}
