package com.fenrevio.basementor.constants.enums.piscofins;


public enum EnumConstTipoAliquotaPisCofins {

    ALIQUOTA_INFORMADA(0, "Aliquota informada"),
    ALIQUOTA_PRODUTO(1, "Aliquota produto");

    public final short value;
    private final String descricao;

    EnumConstTipoAliquotaPisCofins(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
