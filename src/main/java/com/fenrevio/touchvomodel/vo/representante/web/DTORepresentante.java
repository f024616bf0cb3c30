/*
 * The outer class only namespaces three link rows for a sales representative: product
 * classification, region and company. Only the company row has ativo, and the classification row
 * carries no representative id.
 */
package com.fenrevio.touchvomodel.vo.representante.web;

import lombok.Getter;
import lombok.Setter;

public class DTORepresentante {

    @Getter
    @Setter
    public static class DTOClassificacaoProdutoRepresentante {

        private Long identificador;
        private Long classificacaoProdutosIdentificador;
    }

    @Getter
    @Setter
    public static class DTOItemRepresentanteRegiao {

        private Long identificador;
        private Long representanteIdentificador;
        private Long regiaoIdentificador;
    }

    @Getter
    @Setter
    public static class DTORepresentanteEmpresa {

        private Long identificador;
        private Long representanteIdentificador;
        private Long empresaIdentificador;
        private Short ativo;
    }
}
