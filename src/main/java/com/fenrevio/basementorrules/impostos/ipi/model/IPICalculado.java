package com.fenrevio.basementorrules.impostos.ipi.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IPICalculado {

    private Double aliquotaIpi;
    private Double valorIpiComercio;
    private Double valorIpiIndustria;
    private Double valorIpiIsento;
    private Double valorIpiObservacao;
    private Double valorIpiOutros;
    private Double valorIpiTributado;
}
