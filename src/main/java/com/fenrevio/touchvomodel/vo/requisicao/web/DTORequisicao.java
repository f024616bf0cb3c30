/*
 * Groups one Lombok bean under an outer class that has no state or accessors of its own; the bean
 * ties a requisition nature to several account-plan identifiers and a boxed Short active flag.
 */
package com.fenrevio.touchvomodel.vo.requisicao.web;

import lombok.Getter;
import lombok.Setter;

public class DTORequisicao {

    @Getter
    @Setter
    public static class DTOParametrizacaoCtbRequisicao {

        private Long identificador;
        private Long naturezaRequisicaoIdentificador;
        private Long planoContaIdentificador;
        private Long planoContaCredAdIdentificador;
        private Long planoContaCreditoIdentificador;
        private Long planoContaDebAdIdentificador;
        private Long planoCtbGerencialIdentificador;
        private Short ativo;
        private Long grupoEmpresaIdentificador;
    }
}
