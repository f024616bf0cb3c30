package com.fenrevio.basementor.constants.enums.modelofiscal;


public enum EnumConstTipoIrrf {

    TIPO_IRRF_CALCULAR(0, "Tipo irrf calcular");

    public final short value;
    private final String descricao;

    EnumConstTipoIrrf(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
