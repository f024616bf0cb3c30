package com.fenrevio.basementor.constants.enums.spedpiscofins;


public enum EnumConstSpedContF100IndOrig {

    OPERACAO_MERC_INTERNO_0(0, "Operacao merc interno 0");

    public final short value;
    private final String descricao;

    EnumConstSpedContF100IndOrig(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
