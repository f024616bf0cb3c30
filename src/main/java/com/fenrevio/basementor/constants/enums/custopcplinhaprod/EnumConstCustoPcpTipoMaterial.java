package com.fenrevio.basementor.constants.enums.custopcplinhaprod;

/**
 * Kind of material in the cost analysis of a production line: raw material or (semi-)finished product.
 */
public enum EnumConstCustoPcpTipoMaterial {

    TIPO_MAT_MATERIA_PRIMA(0, "Matéria-prima"),
    TIPO_MAT_SEMI_ACAB_ACABADO(1, "Semiacabado ou acabado");

    public final short value;
    private final String descricao;

    EnumConstCustoPcpTipoMaterial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
