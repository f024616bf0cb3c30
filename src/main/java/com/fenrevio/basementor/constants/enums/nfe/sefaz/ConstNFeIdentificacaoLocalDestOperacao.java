/*
 * Maps where an operation goes to its code: "1" within the state, "2" between states and "3"
 * abroad. getCodigo returns the string code, and no lookup from a code back to a constant is
 * offered.
 */
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Destination of the operation of an NF-e (idDest).
 */
public enum ConstNFeIdentificacaoLocalDestOperacao {

    OPERACAO_INTERNA("1", "Operação interna"),
    OPERACAO_INTERESTADUAL("2", "Operação interestadual"),
    OPERACAO_COM_EXTERIOR("3", "Operação com exterior");

    public final String value;
    private final String descricao;

    ConstNFeIdentificacaoLocalDestOperacao(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }
}
