package com.fenrevio.basementor.constants.enums.impostos.cbsibs;


public enum EnumConstantsTipoAliqCBSIBS {

    CONFORME_PARAMETRIZACAO(0, "Conforme parametrizacao"),
    INFORMADA(1, "Informada");

    public final short value;
    private final String descricao;

    EnumConstantsTipoAliqCBSIBS(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstantsTipoAliqCBSIBS get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
