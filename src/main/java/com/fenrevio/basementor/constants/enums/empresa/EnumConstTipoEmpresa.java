package com.fenrevio.basementor.constants.enums.empresa;

/**
 * Kind of company, by the code of its TipoEmpresa.
 */
public enum EnumConstTipoEmpresa {

    INDUSTRIA(1, "Indústria");

    public final short value;
    private final String descricao;

    EnumConstTipoEmpresa(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
