package com.fenrevio.basementor.constants.enums.custopcplinhaprod;


public enum EnumConstCustoPcpTipoMaterial {

    TIPO_MAT_MATERIA_PRIMA(0, "Tipo mat materia prima"),
    TIPO_MAT_SEMI_ACAB_ACABADO(1, "Tipo mat semi acab acabado");

    public final short value;
    private final String descricao;

    EnumConstCustoPcpTipoMaterial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
