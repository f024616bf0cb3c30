package com.fenrevio.basementor.constants.enums.configuracaopainelbi;

/**
 * Kind of a BI dashboard panel: business intelligence reports or smart components.
 */
public enum EnumConstConfigPainelTipo {

    BUSINESS_INTELLIGENCE(0, "Business intelligence"),
    SMART_COMPONENT(1, "Componente inteligente");

    public final short value;
    private final String descricao;

    EnumConstConfigPainelTipo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
