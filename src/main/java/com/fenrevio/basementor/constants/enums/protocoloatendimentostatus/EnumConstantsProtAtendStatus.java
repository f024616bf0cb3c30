package com.fenrevio.basementor.constants.enums.protocoloatendimentostatus;


public enum EnumConstantsProtAtendStatus {

    ABERTO_AGUARDANDO_ATENDIMENTO(0, "Aberto aguardando atendimento"),
    ATENDIMENTO_CANCELADO(1, "Atendimento cancelado"),
    ATENDIMENTO_CANCELADO_TRANSFERIDO(2, "Atendimento cancelado transferido"),
    ATENDIMENTO_ENCERRADO(3, "Atendimento encerrado"),
    ATENDIMENTO_ENCERRADO_TRANSFERIDO(4, "Atendimento encerrado transferido"),
    EM_ATENDIMENTO(5, "Em atendimento");

    public final short value;
    private final String descricao;

    EnumConstantsProtAtendStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
