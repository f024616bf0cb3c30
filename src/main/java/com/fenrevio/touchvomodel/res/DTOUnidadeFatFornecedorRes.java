/*
 * Flat response linking a supplier's UnidadeFat record to its supplier, person and category
 * identifiers, with a Short default flag and an update date.
 */
package com.fenrevio.touchvomodel.res;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOUnidadeFatFornecedorRes {

    private Long identificador;
    private Long categoriaPessoaIdentificador;
    private Long fornecedorIdentificador;
    private Long pessoaIdentificador;
    private Short unidadeFatPadrao;
    private Date dataAtualizacao;
}
