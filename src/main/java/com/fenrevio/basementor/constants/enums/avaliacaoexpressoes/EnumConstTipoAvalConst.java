package com.fenrevio.basementor.constants.enums.avaliacaoexpressoes;


public enum EnumConstTipoAvalConst {

;

    public final short value;
    private final String descricao;

    EnumConstTipoAvalConst(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstTipoAvalConst get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
