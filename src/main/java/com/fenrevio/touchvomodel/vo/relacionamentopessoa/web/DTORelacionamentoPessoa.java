/*
 * The outer class only namespaces one link row, which ties an interested person to a relationship
 * record by their identifiers.
 */
package com.fenrevio.touchvomodel.vo.relacionamentopessoa.web;

import lombok.Getter;
import lombok.Setter;

public class DTORelacionamentoPessoa {

    @Getter
    @Setter
    public static class DTOPessoasInteressadasRelPessoa {

        private Long identificador;
        private Long relacionamentoPessoaIdentificador;
        private Long pessoaIdentificador;
    }
}
