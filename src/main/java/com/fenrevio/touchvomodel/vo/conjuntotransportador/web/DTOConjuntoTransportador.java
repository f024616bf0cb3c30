/*
 * Lombok bean linking a motorista and a transportador agregado to an empresa and a freight
 * component between dataInicial and dataFinal, with a percentage.
 */
package com.fenrevio.touchvomodel.vo.conjuntotransportador.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConjuntoTransportador {

    private Long identificador;
    private Long componenteFreteIdentificador;
    private Date dataFinal;
    private Date dataInicial;
    private Long empresaIdentificador;
    private Long motoristaIdentificador;
    private Long transportadorAgregadoIdentificador;
    private Double vrPercentualFrete;
}
