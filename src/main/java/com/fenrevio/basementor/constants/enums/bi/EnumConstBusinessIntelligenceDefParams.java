package com.fenrevio.basementor.constants.enums.bi;


public enum EnumConstBusinessIntelligenceDefParams {

    CONSTANTE_EMPRESA_LOGADA(0, "Constante empresa logada"),
    CONSTANTE_GRUPO_EMPRESA_LOGADA(1, "Constante grupo empresa logada"),
    CONSTANTE_GRUPO_USUARIOS_LOGADO(2, "Constante grupo usuarios logado"),
    CONSTANTE_PESSOA_EMPRESA_LOGADA(3, "Constante pessoa empresa logada"),
    CONSTANTE_PESSOA_USUARIO_LOGADA(4, "Constante pessoa usuario logada"),
    CONSTANTE_USUARIO(5, "Constante usuario");

    public final short value;
    private final String descricao;

    EnumConstBusinessIntelligenceDefParams(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
