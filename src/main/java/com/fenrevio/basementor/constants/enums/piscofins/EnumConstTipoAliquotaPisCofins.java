package com.fenrevio.basementor.constants.enums.piscofins;

/**
 * Where the PIS/COFINS (and ST) rates of a fiscal model come from: the model's informed rate or the product's.
 */
public enum EnumConstTipoAliquotaPisCofins {

    ALIQUOTA_INFORMADA(0, "Alíquota informada no modelo fiscal"),
    ALIQUOTA_PRODUTO(1, "Alíquota do produto");

    public final short value;
    private final String descricao;

    EnumConstTipoAliquotaPisCofins(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
