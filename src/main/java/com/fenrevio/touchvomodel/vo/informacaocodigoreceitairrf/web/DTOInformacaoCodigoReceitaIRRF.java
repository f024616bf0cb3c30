/*
 * Holds a tpCR code as text and an ideTrabIdentificador link; DTOIdentificacaoTrabalhador nests
 * lists of this type.
 */
package com.fenrevio.touchvomodel.vo.informacaocodigoreceitairrf.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInformacaoCodigoReceitaIRRF {

    private Long identificador;
    private String tpCR;
    private Long ideTrabIdentificador;
}
