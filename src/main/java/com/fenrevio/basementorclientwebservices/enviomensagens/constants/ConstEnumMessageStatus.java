/*
 * Lists the outcomes of sending one message, each with a short code, a label and a flag that says
 * whether the outcome counts as a success.
 */
package com.fenrevio.basementorclientwebservices.enviomensagens.constants;

/**
 * Outcome of sending one message.
 */
public enum ConstEnumMessageStatus {

    ENVIADA(0, "Enviada", true),
    ERRO(1, "Erro no envio", false);

    public final short value;
    private final String descricao;
    /**
     * This flag is true only for ENVIADA, so ERRO is the one failing outcome.
     */
    private final boolean ok;

    ConstEnumMessageStatus(int value, String descricao, boolean ok) {
        this.value = (short) value;
        this.descricao = descricao;
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }

    public String getDescricao() {
        return descricao;
    }
}
