/*
 * Ties a travel expense to an advance parameterisation by Long identificadores and holds its
 * expected amount as a nullable Double.
 */
package com.fenrevio.touchvomodel.vo.despesasadiantamentoviagem.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTODespesasAdiantamentoViagem {

    private Long identificador;
    private Long despesaViagemIdentificador;
    private Double valorPrevisto;
    private Long parametrizacaoAdiantamentoViagemIdentificador;
}
