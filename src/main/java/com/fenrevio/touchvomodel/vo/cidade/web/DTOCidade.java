/*
 * City row with its own id, a Long link to a uf record, two code strings, a description, a CEP
 * string and a creation Date.
 */
package com.fenrevio.touchvomodel.vo.cidade.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCidade {

    private Long identificador;
    /**
     * The codes and the CEP are Strings, which keeps leading zeros that a numeric type would drop.
     */
    private String codIbge;
    private String codIbgeCompleto;
    private String descricao;
    private Long ufIdentificador;
    private Date dataCadastro;
    private String cep;
}
