package com.fenrevio.basementor.constants.enums.bi;


public enum EnumConstBusinessIntelligenceOpImpressao {

    IMP_ASSINATURAS(0, "Imp assinaturas");

    public final short value;
    private final String descricao;

    EnumConstBusinessIntelligenceOpImpressao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
