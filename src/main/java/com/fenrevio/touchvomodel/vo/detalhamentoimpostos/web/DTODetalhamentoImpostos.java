/*
 * Wraps one DTOApuracaoImpostosFederais, which stays null until set; the explicit no-arg
 * constructor does nothing else.
 */
package com.fenrevio.touchvomodel.vo.detalhamentoimpostos.web;

import com.fenrevio.touchvomodel.vo.apuracaoimpostosfederais.web.DTOApuracaoImpostosFederais;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTODetalhamentoImpostos {

    private DTOApuracaoImpostosFederais apuracaoImpostosFederais;

    public DTODetalhamentoImpostos() {
    }
}
