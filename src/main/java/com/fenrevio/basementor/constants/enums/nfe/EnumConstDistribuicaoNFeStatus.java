package com.fenrevio.basementor.constants.enums.nfe;


public enum EnumConstDistribuicaoNFeStatus {

;

    public final short value;
    private final String descricao;

    EnumConstDistribuicaoNFeStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static boolean isDocFound(String texto) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isServicoParado(String texto) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusFinal(String texto) {
        // DRAFT-BODY
        return false;
    }
}
