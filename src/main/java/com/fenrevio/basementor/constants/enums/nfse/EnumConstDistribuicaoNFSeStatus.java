package com.fenrevio.basementor.constants.enums.nfse;


public enum EnumConstDistribuicaoNFSeStatus {

    NENHUM_DOCUMENTO_LOCALIZADO(0, "Nenhum documento localizado");

    public final short value;
    private final String descricao;

    EnumConstDistribuicaoNFSeStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static String getByCodigo(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static boolean isStatusFinal(Object value) {
        // DRAFT-BODY
        return false;
    }
}
