package com.fenrevio.basementor.constants.enums.websocket;

/**
 * Status of a websocket message (WebSocketMessage.status): pending, processed, or given up after too many attempts.
 */
public enum EnumConstStatusMessageWebSocket {

    PENDENTE(0, "Pendente"),
    PROCESSADO(1, "Processado"),
    TENTATIVAS_EXCEDIDAS(2, "Tentativas de envio excedidas");

    public final short value;
    private final String descricao;

    EnumConstStatusMessageWebSocket(int value, String descricao) {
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
