/*
 * Outer class with no members of its own, grouping one nested link row that ties a unidade
 * federativa id to a codigoReceita id under its own identificador.
 */
package com.fenrevio.touchvomodel.vo.codigoreceitaobrigacaofiscal.web;

import lombok.Getter;
import lombok.Setter;

public class DTOCodigoReceitaObrigacaoFiscal {

    @Getter
    @Setter
    public static class DTOCodigoReceitaObrigFiscalUf {

        private Long identificador;
        private Long unidadeFederativaIdentificador;
        private Long codigoReceitaIdentificador;
    }
}
