/*
 * Holds seven nullable fields in a mutable Lombok bean; DTOFechamentoAdiantamentoViagem keeps a
 * list of these in despesas.
 */
package com.fenrevio.touchvomodel.vo.fechamadiantamentoviagem.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOFechamAdiantamentoViagem {

    private Long identificador;
    private Long adiantamentoViagemIdentificador;
    private Long centroCustoIdentificador;
    private Date dataFechamento;
    private Long despesaViagemIdentificador;
    private Long lancamentoCtbGerencialIdentificador;
    /**
     * vrDespesa is not summed anywhere here; the parent's valorDespesas is set separately.
     */
    private Double vrDespesa;
}
