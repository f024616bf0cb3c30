package com.fenrevio.basementor.constants.enums.impostos.icms;


public enum EnumConstTipoIcmsDispensado {

    ICMS_DISPENSADO_DESCONTAR_VALOR_TOTAL_NOTA(0, "Icms dispensado descontar valor total nota");

    public final short value;
    private final String descricao;

    EnumConstTipoIcmsDispensado(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
