package com.fenrevio.basementor.constants.enums.modelofiscal;


public enum EnumConstTipoInss {

    TIPO_INSS_RETIDO(0, "Tipo inss retido");

    public final short value;
    private final String descricao;

    EnumConstTipoInss(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
