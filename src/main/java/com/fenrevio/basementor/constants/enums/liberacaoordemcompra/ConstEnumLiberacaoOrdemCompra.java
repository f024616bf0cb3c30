package com.fenrevio.basementor.constants.enums.liberacaoordemcompra;


public enum ConstEnumLiberacaoOrdemCompra {

    TIPO_LIBERACAO_CLASSIFICACAO(0, "Tipo liberacao classificacao"),
    TIPO_LIBERACAO_ESPECIE(1, "Tipo liberacao especie"),
    TIPO_LIBERACAO_NENHUM(2, "Tipo liberacao nenhum"),
    TIPO_LIBERACAO_VALOR(3, "Tipo liberacao valor");

    public final short value;
    private final String descricao;

    ConstEnumLiberacaoOrdemCompra(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static ConstEnumLiberacaoOrdemCompra get(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static ConstEnumLiberacaoOrdemCompra valueOfByValue(Object value) {
        // DRAFT-BODY
        return null;
    }
}
