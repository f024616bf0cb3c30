/*
 * Groups the nested DTOTotalOperacaoBaixa, a mutable bean of a Long and a Double; Web itself holds
 * no state.
 */
package com.fenrevio.touchvomodel.vo.estatisticasfinanceiras;

import lombok.Getter;
import lombok.Setter;

public class Web {

    @Getter
    @Setter
    public static class DTOTotalOperacaoBaixa {

        private Long quantidadeTitulos;
        private Double totalOperacao;

        public DTOTotalOperacaoBaixa() {
        }
    }
}
