package com.fenrevio.basementor.constants.enums.bi;


public enum EnumConstBusinessIntelligenceTipoInfValor {

    TIPO_DADO_ADICIONAL_VLR_PRE_DEF(0, "Tipo dado adicional vlr pre def");

    public final short value;
    private final String descricao;

    EnumConstBusinessIntelligenceTipoInfValor(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
