package com.fenrevio.basementor.constants.enums.situacaodocumento;


public enum EnumConstSituacaoDocumento {

    CANCELADO(0, "Cancelado"),
    CANCELADO_EXTEMPORANEO(1, "Cancelado extemporaneo"),
    DENEGADO(2, "Denegado"),
    REGULAR(3, "Regular");

    public final short value;
    private final String descricao;

    EnumConstSituacaoDocumento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public boolean isCanceladoDenegado() {
        // DRAFT-BODY
        return false;
    }

    public static EnumConstSituacaoDocumento get(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static String getSituacoesInvalidasStr() {
        // DRAFT-BODY
        return null;
    }
}
