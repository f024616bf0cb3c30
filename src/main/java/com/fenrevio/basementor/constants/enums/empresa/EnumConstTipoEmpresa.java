package com.fenrevio.basementor.constants.enums.empresa;


public enum EnumConstTipoEmpresa {

    INDUSTRIA(0, "Industria");

    public final short value;
    private final String descricao;

    EnumConstTipoEmpresa(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
