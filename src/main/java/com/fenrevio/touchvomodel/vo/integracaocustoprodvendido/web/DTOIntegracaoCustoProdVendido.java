package com.fenrevio.touchvomodel.vo.integracaocustoprodvendido.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

public class DTOIntegracaoCustoProdVendido {

    @Getter
    @Setter
    public static class DTOIntegCustoProdVendidoData {

        private Long identificador;
        private Date dataIntegracao;
        private Long loteContabilIdentificador;
        private Long integracaoCustoProdVendidoIdentificador;
    }
}
