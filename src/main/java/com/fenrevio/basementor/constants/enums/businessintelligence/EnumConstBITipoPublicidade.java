package com.fenrevio.basementor.constants.enums.businessintelligence;


public enum EnumConstBITipoPublicidade {

    BI_PRIVADO(0, "Bi privado"),
    BI_PUBLICO(1, "Bi publico");

    public final short value;
    private final String descricao;

    EnumConstBITipoPublicidade(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
