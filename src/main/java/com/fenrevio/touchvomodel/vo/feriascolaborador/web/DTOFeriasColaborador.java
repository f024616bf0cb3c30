/*
 * Holds thirteen nullable fields in a mutable Lombok bean, with only the implicit no-arg
 * constructor.
 */
package com.fenrevio.touchvomodel.vo.feriascolaborador.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOFeriasColaborador {

    private Long identificador;
    private Long centroCustoIdentificador;
    private Date dataGozoFinal;
    private Date dataGozoInicial;
    private Date dataPagamento;
    /**
     * Stored as given, not derived from dataGozoInicial and dataGozoFinal, so the two can
     * disagree.
     */
    private Integer diasGozoFerias;
    private Long periodoAqFeriasColabIdentificador;
    private Double vlrLiquidoAddDec;
    private Double vrInssFerias;
    private Double vrIrrfFerias;
    private Double vrLiquidoFerias;
    private Long periodoFeriasIdentificador;
    private Double bcInssFerias;
}
