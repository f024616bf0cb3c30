/*
 * Outer class with no fields or accessors of its own; it only groups a nested link row that ties a
 * stock center id to a production cell id, with two Short flags.
 */
package com.fenrevio.touchvomodel.vo.celulaprodutiva.web;

import lombok.Getter;
import lombok.Setter;

public class DTOCelulaProdutiva {

    @Getter
    @Setter
    public static class DTOCelulaProdCentroEstoque {

        private Long identificador;
        private Long centroEstoqueIdentificador;
        /**
         * Short flags; nothing here restricts their values.
         */
        private Short utilizarCom;
        private Short utilizarReq;
        private Long celulaProdutivaIdentificador;
    }
}
