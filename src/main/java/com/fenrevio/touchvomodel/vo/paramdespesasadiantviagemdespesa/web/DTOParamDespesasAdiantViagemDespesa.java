/*
 * Holds three Long fields with Lombok accessors and no behavior.
 */
package com.fenrevio.touchvomodel.vo.paramdespesasadiantviagemdespesa.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOParamDespesasAdiantViagemDespesa {

    private Long identificador;
    private Long despesaViagemIdentificador;
    private Long parametrizacaoDespesasAdiantViagemIdentificador;
}
