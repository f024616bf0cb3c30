/*
 * Lombok bean of one period per colaboradorIdentificador, with period start and end dates and the
 * start and end of gozo.
 */
package com.fenrevio.touchvomodel.vo.colaboradordadosferias.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOColaboradorDadosFerias {

    private Long identificador;
    private Date dataFimPeriodo;
    private Date dataInicioPeriodo;
    /**
     * fechado is a String, not a Boolean, so its accepted values are not fixed by this class.
     */
    private String fechado;
    private Date fimGozoFerias;
    private Date inicioGozoFerias;
    private Long colaboradorIdentificador;
}
