/*
 * Joins a user sector to a sector and eSocial event-type record, both by identifier.
 */
package com.fenrevio.touchvomodel.vo.itemsetortipoeventoesoc.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemSetorTipoEventoEsoc {

    private Long identificador;
    private Long setorUsuarioIdentificador;
    private Long setorTipoEventoEsocIdentificador;
}
