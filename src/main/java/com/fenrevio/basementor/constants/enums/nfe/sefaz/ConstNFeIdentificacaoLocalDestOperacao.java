package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFeIdentificacaoLocalDestOperacao {

    OPERACAO_COM_EXTERIOR(0, "Operacao com exterior"),
    OPERACAO_INTERESTADUAL(1, "Operacao interestadual"),
    OPERACAO_INTERNA(2, "Operacao interna");

    public final short value;
    private final String descricao;

    ConstNFeIdentificacaoLocalDestOperacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
