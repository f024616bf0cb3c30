package com.fenrevio.basementor.constants.enums.cte;


public enum EnumConstCTeStatus {

    AUTORIZADO(0, "Autorizado"),
    CANCELADO(1, "Cancelado"),
    EVENTO_REGISTRADO_VINC_CTE(2, "Evento registrado vinc cte");

    public final short value;
    private final String descricao;

    EnumConstCTeStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public String getValueShort() {
        return value;
    }

    public static EnumConstCTeStatus getByCodigo(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static Short getStatusCancelado() {
        // DRAFT-BODY
        return null;
    }

    public static Short getStatusDenegado() {
        // DRAFT-BODY
        return null;
    }

    public static boolean isStatusAutorizado(Object value) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusCancelado(Object value) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusDenegado(Object value) {
        // DRAFT-BODY
        return false;
    }
}
