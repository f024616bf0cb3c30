/*
 * A lot of events: identificador, send description, protocol number, event type and its
 * DTOEsocEvento list. The list starts empty, so callers can append to it directly.
 */
package com.fenrevio.touchvomodel.vo.esocloteeventos.web;

import com.fenrevio.touchvomodel.vo.esocevento.web.DTOEsocEvento;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEsocLoteEventos {

    private Long identificador;
    private String descricaoEnvio;
    private String numeroProtEnvio;
    private Long tipoEventoIdentificador;
    private List<DTOEsocEvento> eventos = new ArrayList<>();
}
