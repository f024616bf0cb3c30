package com.fenrevio.basementor.constants.enums.nfse;


public enum EnumConstNSeStatus {

    AUTORIZADO(0, "Autorizado"),
    CANCELADA(1, "Cancelada");

    public final short value;
    private final String descricao;

    EnumConstNSeStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValueShort() {
        return value;
    }

    public static boolean isStatusAutorizado(Object value) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusCancelado(Object value) {
        // DRAFT-BODY
        return false;
    }
}
