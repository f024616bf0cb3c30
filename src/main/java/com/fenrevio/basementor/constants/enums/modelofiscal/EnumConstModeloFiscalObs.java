package com.fenrevio.basementor.constants.enums.modelofiscal;


public enum EnumConstModeloFiscalObs {

    TIPO_OBS_PRODUTO(0, "Tipo obs produto");

    public final short value;
    private final String descricao;

    EnumConstModeloFiscalObs(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
