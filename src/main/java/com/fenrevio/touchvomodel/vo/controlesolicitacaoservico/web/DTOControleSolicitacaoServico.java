/*
 * Outer holder for one nested Lombok bean of a service-request control item.
 */
package com.fenrevio.touchvomodel.vo.controlesolicitacaoservico.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

public class DTOControleSolicitacaoServico {

    @Getter
    @Setter
    public static class DTOItemControleSolicitacaoServico {

        private Long identificador;
        /**
         * aprovado is a Double, not a flag, so it can hold a quantity or value.
         */
        private Double aprovado;
        private Long solicitacaoServicoIdentificador;
        private Long controleSolicitacaoServicoIdentificador;
        private Date dataCadastro;
        private Long empresaIdentificador;
        private Long ordemServicoIdentificador;
    }
}
