package com.fenrevio.basementorrules.suframa.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SuframaParams {

    private Double aliqSuframaCofins;
    private Double aliqSuframaIcms;
    private Double aliqSuframaIpi;
    private Double aliqSuframaPis;
    private Double bcCofins;
    private Double bcIcms;
    private Double bcIpi;
    private Double bcPis;
    private Short habilitarSuframa;
    private String inscricaoSuframa;
    private String naoCalcularSuframaModelo;
    private Short naoCalcularSuframaProduto;

    public SuframaParams() {
    }
}
