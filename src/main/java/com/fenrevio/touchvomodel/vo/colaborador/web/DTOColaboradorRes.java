/*
 * Holds a colaborador summary: the identifier, four dates, numeroRegistro and pessoa as a String
 * rather than an identifier.
 */
package com.fenrevio.touchvomodel.vo.colaborador.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOColaboradorRes {

    private Long identificador;
    private Date dataAdmissao;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private Date dataDemissao;
    private String numeroRegistro;
    private String pessoa;

    public DTOColaboradorRes() {
    }
}
