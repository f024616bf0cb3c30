/*
 * Joins one situation record to one situation group by holding both identifiers.
 */
package com.fenrevio.touchvomodel.vo.grupodesituacoesgrupo.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOGrupoDeSituacoesGrupo {

    private Long identificador;
    private Long situacaoPedidosIdentificador;
    private Long grupoDeSituacoesIdentificador;
}
