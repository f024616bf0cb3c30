package com.fenrevio.basementor.constants.enums.bi;


public enum EnumConstAlteracaoBI {

    TIPO_ALTERACOES_SIMPLES(0, "Tipo alteracoes simples"),
    TIPO_CRIACAO_NOVO_BI(1, "Tipo criacao novo bi");

    public final short value;
    private final String descricao;

    EnumConstAlteracaoBI(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
