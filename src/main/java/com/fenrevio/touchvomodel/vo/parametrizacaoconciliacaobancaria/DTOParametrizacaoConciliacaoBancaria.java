/*
 * Namespace for two static nested DTOs. DTOParamConciliacaoBancInstituicaoValores holds a list of
 * DTOItemExtratoConciliacao, forming a two-level structure with Lombok accessors and no logic.
 */
package com.fenrevio.touchvomodel.vo.parametrizacaoconciliacaobancaria;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOParametrizacaoConciliacaoBancaria {

    @Getter
    @Setter
    public static class DTOItemExtratoConciliacao {

        private Long identificador;
        private String descricaoItemExtrato;
        private Long modeloLancFinanceiroIdentificador;
        /**
         * A Double with no range check; a value such as 80.0 or 0.8 is stored as given.
         */
        private Double percentualSimilaridade;
        private Long paramConcBancInstValIdentificador;
    }

    @Getter
    @Setter
    public static class DTOParamConciliacaoBancInstituicaoValores {

        private Long identificador;
        private Long instituicaoValoresIdentificador;
        /**
         * Null until set; the setter keeps the caller's list reference.
         */
        private List<DTOParametrizacaoConciliacaoBancaria.DTOItemExtratoConciliacao> itensExtrato;
        private Long paramConciliacaoBancariaIdentificador;
    }
}
