package com.fenrevio.touchvomodel.vo.grupofaturatitulos.web;

import lombok.Getter;
import lombok.Setter;

public class DTOGrupoFaturaTitulos {

    @Getter
    @Setter
    public static class DTOFaturaTitulos {

        private String observacoes;
        private Short status;
    }
}
