package com.fenrevio.touchvomodel.vo.planejamentoorcamentario;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPlanejamentoOrcamentario {

    private Long intervalorControleGerIdentificador;
    private Long pacoteOrcamentarioIdentificador;
}
