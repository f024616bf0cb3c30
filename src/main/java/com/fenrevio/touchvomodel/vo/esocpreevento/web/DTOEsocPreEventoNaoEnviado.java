/*
 * Holds ten nullable fields in a mutable Lombok bean: two Dates, seven Strings and one Long.
 */
package com.fenrevio.touchvomodel.vo.esocpreevento.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEsocPreEventoNaoEnviado {

    /**
     * Lombok's getter returns this Date object itself, so mutating the returned date alters the
     * DTO.
     */
    private Date dataFimVal;
    private Date dataInicioVal;
    private String descricaoEntidade;
    private String geracao;
    private Long identificador;
    private String origem;
    private String registro;
    private String status;
    private String tipoEvento;
    private String usuario;

    public DTOEsocPreEventoNaoEnviado() {
    }
}
