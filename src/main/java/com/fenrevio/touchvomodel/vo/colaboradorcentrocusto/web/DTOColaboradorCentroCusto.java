/*
 * Lombok bean linking colaboradorIdentificador to centroCustoIdentificador for a periodo, with the
 * origin centre, an observacao and dataCadastro.
 */
package com.fenrevio.touchvomodel.vo.colaboradorcentrocusto.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOColaboradorCentroCusto {

    private Long identificador;
    private Long centroCustoIdentificador;
    private Long colaboradorIdentificador;
    private Date periodo;
    private Long centroCustoOrigemIdentificador;
    private Date dataCadastro;
    private String observacao;
}
