package com.fenrevio.touchvomodel.vo.lancamentospedpiscofins.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLancamentoSpedPisCofins {

    private String aliqCofins;
    private String aliqPis;
    private String vrBcCofins;
    private String vrBcPis;
    private String vrCofins;
    private String vrPis;
}
