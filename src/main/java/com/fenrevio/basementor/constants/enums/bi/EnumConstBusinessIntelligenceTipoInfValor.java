package com.fenrevio.basementor.constants.enums.bi;

/**
 * How the value of an additional BI datum is given.
 */
public enum EnumConstBusinessIntelligenceTipoInfValor {

    TIPO_DADO_ADICIONAL_VLR_PRE_DEF(0, "Valor pré-definido");

    public final short value;
    private final String descricao;

    EnumConstBusinessIntelligenceTipoInfValor(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
