package com.fenrevio.basementor.constants.enums.esocial;


public enum EnumConstEsocMotivoAfastamento {

    LICENCA_REMUNERADA(0, "Licenca remunerada"),
    SERVICO_MILITAR(1, "Servico militar");

    public final short value;
    private final String descricao;

    EnumConstEsocMotivoAfastamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstEsocMotivoAfastamento get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
