/*
 * Holds only its own identifier and the id of the collaborator it belongs to.
 */
package com.fenrevio.touchvomodel.vo.historicolotacaotributaria.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOHistoricoLotacaoTributaria {

    private Long identificador;
    private Long colaboradorIdentificador;
}
