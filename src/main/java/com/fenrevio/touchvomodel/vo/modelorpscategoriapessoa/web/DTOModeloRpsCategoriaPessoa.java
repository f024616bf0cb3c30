/*
 * Links a modeloRpsIdentificador to a categoriaPessoaIdentificador, with a nullable Short ativo
 * flag.
 */
package com.fenrevio.touchvomodel.vo.modelorpscategoriapessoa.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOModeloRpsCategoriaPessoa {

    private Long identificador;
    private Short ativo;
    private Long categoriaPessoaIdentificador;
    private Long modeloRpsIdentificador;
}
