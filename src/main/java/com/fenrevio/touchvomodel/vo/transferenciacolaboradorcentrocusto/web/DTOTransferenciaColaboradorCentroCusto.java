/*
 * Holds origin and destination identifiers, a company identifier and a period date; Lombok
 * generates the accessors and nothing is validated.
 */
package com.fenrevio.touchvomodel.vo.transferenciacolaboradorcentrocusto.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTransferenciaColaboradorCentroCusto {

    private Long destinoIdentificador;
    private Long empresaIdentificador;
    private Long origemIdentificador;
    private Date periodo;
}
