package com.fenrevio.touchvomodel.vo.prospeccaopessoasevt.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProspeccaoPessoasEvt {

    private Long identificador;
    private Short criarRelacionamento;
    private Date dataAgendamento;
    private Date dataEvento;
    private Long faseComercialIdentificador;
    private String observacao;
    private Long pessoaEventoIdentificador;
    private Long prospeccaoPessoasIdentificador;
    private Long relacionamentoPessoaIdentificador;
    private Long usuarioIdentificador;
}
