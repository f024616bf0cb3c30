/*
 * Describes the source document of a title: its id, its number, series and type as text, its
 * emission and entry/exit dates, and a free observation.
 */
package com.fenrevio.touchvomodel.vo.titulo.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOrigemTitulo {

    private Date dataEmissao;
    private Date dataEntradaSaida;
    private Long idOrigem;
    private String nrDocOrigem;
    private String observacao;
    private String serieDoc;
    private String tipoDoc;

    public DTOOrigemTitulo() {
    }
}
