/*
 * Holds a collaborator's worked notice: dates, a type reference and diasAviso. Serialization works
 * because every field is a Long, Date or Double, each of which is Serializable.
 */
package com.fenrevio.touchvomodel.vo.emissaoavisotrabalhado.web;

import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEmissaoAvisoTrabalhado implements Serializable {

    private Long colaboradorIdentificador;
    private Date dataAfastamento;
    private Date dataEmissaoAviso;
    private Date finalAviso;
    private Date inicioAviso;
    private Long tipoAvisoIdentificador;
    private Date dataPagamento;
    private Double diasAviso;
}
