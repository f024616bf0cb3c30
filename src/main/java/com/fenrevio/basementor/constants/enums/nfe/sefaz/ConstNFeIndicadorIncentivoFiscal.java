package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Tax incentive indicator of the ISSQN of an NF-e item (indIncentivo).
 */
public enum ConstNFeIndicadorIncentivoFiscal {

    SIM("1", "Sim"),
    NAO("2", "Não");

    public final String value;
    private final String descricao;

    ConstNFeIndicadorIncentivoFiscal(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }
}
