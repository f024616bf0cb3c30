/*
 * Groups DTOUnidadeFatFornecedor, a mutable bean of four Longs, a Short and a Date; DTOFornecedor
 * itself has no state.
 */
package com.fenrevio.touchvomodel.vo.fornecedor.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

public class DTOFornecedor {

    @Getter
    @Setter
    public static class DTOUnidadeFatFornecedor {

        private Long identificador;
        private Long categoriaPessoaIdentificador;
        private Long fornecedorIdentificador;
        private Long pessoaIdentificador;
        private Short unidadeFatPadrao;
        private Date dataAtualizacao;
    }
}
