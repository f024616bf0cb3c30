package com.fenrevio.touchvomodel.vo.estruturaorcamentaria;

import lombok.Getter;
import lombok.Setter;

public class DTOEstruturaOrcamentaria {

    @Getter
    @Setter
    public static class DTOEstruturaOrcamentariaPer {

        private Long identificador;
        private Long intervaloControleGerPerIdentificador;
        private Long estruturaOrcamentariaIdentificador;
    }
}
