package com.fenrevio.touchvomodel.vo.integracaorequisicao.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

public class DTOIntegracaoRequisicao {

    @Getter
    @Setter
    public static class DTOIntegracaoRequisicaoItem {

        private Long identificador;
        private Date dataLote;
        private Long integracaoRequisicaoIdentificador;
        private Long loteContabilIdentificador;
    }
}
