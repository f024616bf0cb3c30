/*
 * Groups DTOServicoProcedimento, a mutable bean with scalar fields and a list of DTOProcedimento
 * from another package; the outer class has no state.
 */
package com.fenrevio.touchvomodel.vo.fechamentoordemservico.web;

import com.fenrevio.touchvomodel.vo.procedimento.web.DTOProcedimento;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOFechamentoOrdemServico {

    @Getter
    @Setter
    public static class DTOServicoProcedimento {

        /**
         * Starts as an empty ArrayList; Lombok's getter returns that same list, so callers may add
         * to it in place.
         */
        private List<DTOProcedimento> procedimento = new ArrayList<>();
        private Long identificador;
        private Long diagnosticoOSServicoIdentificador;
        private Long empresaIdentificador;
        private Short executado;
        private Long servicoIdentificador;
        private Date dataCadastro;
        private Long fechamentoOrdemServicoIdentificador;
        private Long preServicoProcedimentoIdentificador;
    }
}
