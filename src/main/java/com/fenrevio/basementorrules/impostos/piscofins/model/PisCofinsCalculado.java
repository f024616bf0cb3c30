package com.fenrevio.basementorrules.impostos.piscofins.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PisCofinsCalculado {

    private Double aliquotaCofins;
    private Double aliquotaCofinsST;
    private Double aliquotaPis;
    private Double aliquotaPisST;
    private Double valorBCCofins;
    private Double valorBCCofinsST;
    private Double valorBCPis;
    private Double valorBCPisST;
    private Double valorCofins;
    private Double valorCofinsST;
    private Double valorPis;
    private Double valorPisST;
}
