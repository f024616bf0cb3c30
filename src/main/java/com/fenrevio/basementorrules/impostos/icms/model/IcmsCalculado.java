package com.fenrevio.basementorrules.impostos.icms.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IcmsCalculado {

    private Double aliquotaFCP;
    private Double aliquotaFCPST;
    private Double aliquotaFCPSTRetido;
    private Double aliquotaIcms;
    private Double aliquotaIcmsST;
    private Double aliquotaIcmsSimples;
    private Double baseCalculoFCP;
    private Double baseCalculoFCPST;
    private Double baseCalculoFCPSTRetido;
    private Double baseCalculoIcms;
    private Double baseCalculoIcmsST;
    private Double indiceAlteracaoST;
    private Double valorDescontoPadraoST;
    private Double valorFCP;
    private Double valorFCPST;
    private Double valorFCPSTRetidos;
    private Double valorIcms;
    private Double valorIcmsDispensado;
    private Double valorIcmsIsento;
    private Double valorIcmsOutros;
    private Double valorIcmsST;
    private Double valorIcmsSemAprov;
    private Double valorIcmsSimples;
    private Double valorIcmsTributado;
}
