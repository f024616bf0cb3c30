package com.fenrevio.basementor.constants.enums.mdfe;


public enum EnumConstMDFeStatus {

;

    public final short value;
    private final String descricao;

    EnumConstMDFeStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Short getStatusFinalList() {
        // DRAFT-BODY
        return null;
    }
}
