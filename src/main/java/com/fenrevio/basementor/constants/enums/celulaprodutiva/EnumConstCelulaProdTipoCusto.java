package com.fenrevio.basementor.constants.enums.celulaprodutiva;


public enum EnumConstCelulaProdTipoCusto {

    ANALISE_CUSTO_HORA_CEL_INF(0, "Analise custo hora cel inf");

    public final short value;
    private final String descricao;

    EnumConstCelulaProdTipoCusto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstCelulaProdTipoCusto get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
