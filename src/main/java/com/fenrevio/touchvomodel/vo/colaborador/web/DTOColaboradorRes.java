package com.fenrevio.touchvomodel.vo.colaborador.web;

import java.sql.Timestamp;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOColaboradorRes {

    private Long identificador;
    private Date dataAdmissao;
    private Timestamp dataAtualizacao;
    private Date dataCadastro;
    private Date dataDemissao;
    private String numeroRegistro;
    private String pessoa;

    public DTOColaboradorRes() {
    }
}
