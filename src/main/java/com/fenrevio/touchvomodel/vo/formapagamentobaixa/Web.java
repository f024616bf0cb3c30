package com.fenrevio.touchvomodel.vo.formapagamentobaixa;

import lombok.Getter;
import lombok.Setter;

/**
 * Web DTOs of the settlement of titles.
 */
public class Web {

    /**
     * A way a title can be settled: its code and description.
     */
    @Getter
    @Setter
    public static class DTOFormaPagamentoBaixa {

        private Short codigo;
        private String descricao;

        public DTOFormaPagamentoBaixa(Short codigo, String descricao) {
            this.codigo = codigo;
            this.descricao = descricao;
        }
    }
}
