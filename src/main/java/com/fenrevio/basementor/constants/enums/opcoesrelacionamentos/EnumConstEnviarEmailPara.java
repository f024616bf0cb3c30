package com.fenrevio.basementor.constants.enums.opcoesrelacionamentos;


public enum EnumConstEnviarEmailPara {

    SOMENTE_PARA_CLIENTES(0, "Somente para clientes"),
    SOMENTE_PARA_USUARIOS(1, "Somente para usuarios"),
    TODOS(2, "Todos");

    public final short value;
    private final String descricao;

    EnumConstEnviarEmailPara(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
