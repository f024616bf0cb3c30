package com.fenrevio.basementor.constants.enums.websocket;

import javax.persistence.criteria.Expression;

public enum EnumConstStatusMessageWebSocket {

    PROCESSADO(0, "Processado"),
    TENTATIVAS_EXCEDIDAS(1, "Tentativas excedidas");

    public final short value;
    private final String descricao;

    EnumConstStatusMessageWebSocket(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Expression<Object> getValue() {
        // DRAFT-BODY
        return null;
    }
}
