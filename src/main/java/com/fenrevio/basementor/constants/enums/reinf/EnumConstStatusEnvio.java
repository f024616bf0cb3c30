package com.fenrevio.basementor.constants.enums.reinf;

/**
 * Processing status of a sent EFD-Reinf event (ReinfEvento.status, the cdRetorno of the batch query: 0 success,
 * 1 error, 2 processing). NAO_ENVIADO describes events without status.
 */
public enum EnumConstStatusEnvio {

    NAO_ENVIADO(-1, "Não enviado"),
    SUCESSO(0, "Processado com sucesso"),
    ERRO(1, "Processado com erro"),
    EM_PROCESSAMENTO(2, "Em processamento");

    public final short value;
    private final String descricao;

    EnumConstStatusEnvio(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public String getEnumDesc() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstStatusEnvio get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstStatusEnvio e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
