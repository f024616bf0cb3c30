package com.fenrevio.basementor.constants.enums.empresarh;


public enum EnumConstEmpresaRhOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstEmpresaRhOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
