package com.fenrevio.basementor.constants.enums.protocoloatendimentostatus;

/**
 * Status of a service protocol (ProtocoloAtendimentoStatus.tipoStatus); a null status counts as open.
 */
public enum EnumConstantsProtAtendStatus {

    ABERTO_AGUARDANDO_ATENDIMENTO(0, "Aberto, aguardando atendimento"),
    EM_ATENDIMENTO(1, "Em atendimento"),
    ATENDIMENTO_ENCERRADO(2, "Atendimento encerrado"),
    ATENDIMENTO_ENCERRADO_TRANSFERIDO(3, "Atendimento encerrado e transferido"),
    ATENDIMENTO_CANCELADO(4, "Atendimento cancelado"),
    ATENDIMENTO_CANCELADO_TRANSFERIDO(5, "Atendimento cancelado e transferido");

    public final short value;
    private final String descricao;

    EnumConstantsProtAtendStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstantsProtAtendStatus get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstantsProtAtendStatus e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
