/*
 * Groups travel-advance integrations over a dataInicial and dataFinal range; each link row ties
 * one advance to an accounting lot id and to this header's id.
 */
package com.fenrevio.touchvomodel.vo.integracaoadiantamentoviagem.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOIntegracaoAdiantamentoViagem {

    private Long identificador;
    private Date dataFinal;
    private Date dataInicial;
    /**
     * Starts empty, so a header without advances holds an empty list rather than null.
     */
    private List<DTOIntegracaoAdiantamentoViagem.DTOIntegAdiantViagemAdiantViagem> adiantamentoViagem = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOIntegAdiantViagemAdiantViagem {

        private Long identificador;
        private Long adiantamentoViagemIdentificador;
        private Long loteContabilIdentificador;
        private Long integracaoAdiantamentoViagemIdentificador;
    }
}
