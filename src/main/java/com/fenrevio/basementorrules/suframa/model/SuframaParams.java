package com.fenrevio.basementorrules.suframa.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Inputs of the Suframa relief: whether the customer, the fiscal model and the product allow it,
 * the customer's relief percentage of each tax and the base of each tax.
 */
@Getter
@Setter
public class SuframaParams {

    private Short habilitarSuframa;
    private String inscricaoSuframa;
    private Short naoCalcularSuframaModelo;
    private Short naoCalcularSuframaProduto;
    private Double aliqSuframaIcms;
    private Double aliqSuframaIpi;
    private Double aliqSuframaPis;
    private Double aliqSuframaCofins;
    private Double bcIcms;
    private Double bcIpi;
    private Double bcPis;
    private Double bcCofins;

    public SuframaParams() {
    }
}
