/*
 * Flat row with an id, a code, a name, a Short marker, and creation and update Dates, all
 * nullable, with Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.centrocusto;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCentroCustoRes {

    private Long identificador;
    private String codigo;
    private String nome;
    /**
     * A Short, so values are limited to -32768..32767.
     */
    private Short marca;
    private Date dataCadastro;
    private Date dataAtualizacao;
}
