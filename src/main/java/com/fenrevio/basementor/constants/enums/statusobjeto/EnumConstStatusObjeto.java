package com.fenrevio.basementor.constants.enums.statusobjeto;


public enum EnumConstStatusObjeto {

    AGUARDANDO_REVISAO(0, "Aguardando revisao"),
    ATIVO(1, "Ativo"),
    EM_PREENCHIMENTO(2, "Em preenchimento"),
    INATIVO(3, "Inativo");

    public final short value;
    private final String descricao;

    EnumConstStatusObjeto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public short getValue() {
        return value;
    }

    public static EnumConstStatusObjeto get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
