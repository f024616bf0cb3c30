/*
 * Holds only an agricultural technician's identifier, as a Lombok bean.
 */
package com.fenrevio.touchvomodel.vo.tecnicoagricola.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTecnicoAgricolaRes {

    private Long identificador;
}
