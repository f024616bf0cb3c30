package com.fenrevio.basementor.constants.enums.modelofiscalicms;


public enum EnumConstTipoBaseCalculoDifal {

    BASE_CALCULO_RECOMPOSTA(0, "Base calculo recomposta");

    public final short value;
    private final String descricao;

    EnumConstTipoBaseCalculoDifal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstTipoBaseCalculoDifal get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
