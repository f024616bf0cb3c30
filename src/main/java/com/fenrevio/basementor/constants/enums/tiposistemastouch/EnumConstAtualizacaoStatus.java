/*
 * Three review states of an update log, each a short code from 0 to 2 with a label; getValue
 * widens the code to an Integer.
 */
package com.fenrevio.basementor.constants.enums.tiposistemastouch;

/**
 * Review status of a client version update log (LogAtualizacaoVersaoCli.tipoRevisao).
 */
public enum EnumConstAtualizacaoStatus {

    ATUALIZACAO_OK(0, "Atualização concluída"),
    ATUALIZACAO_AGUARDA_REVISAO(1, "Atualização aguardando revisão"),
    ATUALIZACAO_REVISADA(2, "Atualização revisada");

    public final short value;
    private final String descricao;

    EnumConstAtualizacaoStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Integer getValue() {
        // The cast widens short to int before boxing, so ATUALIZACAO_REVISADA gives Integer 2.
        return (int) value;
    }

    public String getDescricao() {
        return descricao;
    }
}
