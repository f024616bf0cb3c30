/*
 * Lombok bean of eleven fields (three id fields as Long, numerodeChamadas as Integer, opcaoChamada
 * as Short, six strings), all null when constructed.
 */
package com.fenrevio.touchvomodel.webservices.touchaccess;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TempTVChamada {

    private String centroAtendimento;
    private Long idCentroAtendimento;
    private Long idPessoa;
    private Long idSubSetor;
    private String nomePessoa;
    private String nrCartao;
    private String nrProtocolo;
    private Integer numerodeChamadas;
    private Short opcaoChamada;
    private String subSetor;
    private String tempo;

    public TempTVChamada() {
    }
}
