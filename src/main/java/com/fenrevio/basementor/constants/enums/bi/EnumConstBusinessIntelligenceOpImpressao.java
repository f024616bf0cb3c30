package com.fenrevio.basementor.constants.enums.bi;

/**
 * Optional printing parameters of a BI; the id is the parameter key.
 */
public enum EnumConstBusinessIntelligenceOpImpressao {

    IMP_ASSINATURAS("IMP_ASSINATURAS", "Imprimir assinaturas");

    public final String value;
    private final String descricao;

    EnumConstBusinessIntelligenceOpImpressao(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        return value;
    }
}
