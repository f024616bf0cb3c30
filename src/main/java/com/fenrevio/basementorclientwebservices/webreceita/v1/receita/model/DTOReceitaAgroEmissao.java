/*
 * Body of POST /receitas/emissao; idReceita is text, although prescription creation answers with a
 * Long.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOReceitaAgroEmissao {

    private Date dataEmissao;
    private String idReceita;

    public DTOReceitaAgroEmissao() {
    }
}
