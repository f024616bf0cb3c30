package com.fenrevio.touchvomodel.vo.propostacomercial.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPropostaComercial {

    private Long identificador;
    private String observacao;
    private Long pessoaIdentificador;
    private Long representanteIdentificador;
}
