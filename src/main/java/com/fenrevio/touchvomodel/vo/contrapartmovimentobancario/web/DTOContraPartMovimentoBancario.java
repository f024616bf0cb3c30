package com.fenrevio.touchvomodel.vo.contrapartmovimentobancario.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOContraPartMovimentoBancario {

    private String bordero;
    private Long borderoIdentificador;
    private Double valor;
}
