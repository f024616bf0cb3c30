package com.fenrevio.basementor.constants.enums.modalidadeicmsst;


public enum EnumConstModIcmsST {

    MARGEM_VLR_AGREG(0, "Margem vlr agreg"),
    PRECO_TAB_MAX_SUG(1, "Preco tab max sug");

    public final short value;
    private final String descricao;

    EnumConstModIcmsST(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstModIcmsST get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
