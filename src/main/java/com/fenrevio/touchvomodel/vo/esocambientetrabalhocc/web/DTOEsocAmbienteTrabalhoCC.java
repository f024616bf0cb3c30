/*
 * Ties one record to a cost centre by Long identificadores.
 */
package com.fenrevio.touchvomodel.vo.esocambientetrabalhocc.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEsocAmbienteTrabalhoCC {

    private Long identificador;
    private Long centroCustoIdentificador;
}
