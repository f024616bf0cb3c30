package com.fenrevio.touchvomodel.vo.fechamentoordemservico.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOFechamentoOrdemServico {

    @Getter
    @Setter
    public static class DTOServicoProcedimento {

        private List<Object> procedimento;
    }
}
