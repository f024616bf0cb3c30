/*
 * Holds a tpCR code as text and a vlrCalcTribIdentificador link; DTOValoresCalculoTributario nests
 * lists of this type.
 */
package com.fenrevio.touchvomodel.vo.informacaocodigoreceitacrontribuicao.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInformacaoCodigoReceitaCrontribuicao {

    private Long identificador;
    private String tpCR;
    private Long vlrCalcTribIdentificador;
}
