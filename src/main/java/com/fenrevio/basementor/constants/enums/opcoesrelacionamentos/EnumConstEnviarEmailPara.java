/*
 * Three recipient choices for relationship e-mails, coded 0 to 2 with labels.
 */
package com.fenrevio.basementor.constants.enums.opcoesrelacionamentos;

/**
 * To whom the relationship e-mails are sent (OpcoesRelacionamento.enviarEmailPara).
 */
public enum EnumConstEnviarEmailPara {

    SOMENTE_PARA_CLIENTES(0, "Somente para clientes"),
    /**
     * Code 1 means both clients and users; it sits between the two single-audience codes 0 and 2,
     * so codes do not rise with audience size.
     */
    TODOS(1, "Para clientes e usuários"),
    SOMENTE_PARA_USUARIOS(2, "Somente para usuários");

    public final short value;
    private final String descricao;

    EnumConstEnviarEmailPara(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
