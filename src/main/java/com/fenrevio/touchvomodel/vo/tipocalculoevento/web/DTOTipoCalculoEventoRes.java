/*
 * A Lombok bean describing a calculation event type by identifier, numeric code, description text
 * and a boxed Short kind.
 */
package com.fenrevio.touchvomodel.vo.tipocalculoevento.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTipoCalculoEventoRes {

    private Long codigoEvento;
    private String descricaoEvento;
    private Long identificador;
    private Short tipoEvento;

    public DTOTipoCalculoEventoRes() {
    }
}
