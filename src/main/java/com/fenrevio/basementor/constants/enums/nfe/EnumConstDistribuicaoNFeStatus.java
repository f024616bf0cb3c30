package com.fenrevio.basementor.constants.enums.nfe;

/**
 * Answer codes (cStat) of the NF-e distribution service (distribuição DF-e).
 */
public enum EnumConstDistribuicaoNFeStatus {

    SERVICO_PARALISADO_MOMENTANEAMENTE("108", "Serviço paralisado momentaneamente"),
    SERVICO_PARALISADO_SEM_PREVISAO("109", "Serviço paralisado sem previsão"),
    NENHUM_DOCUMENTO_LOCALIZADO("137", "Nenhum documento localizado"),
    DOCUMENTO_LOCALIZADO("138", "Documento localizado");

    public final String value;
    private final String descricao;

    EnumConstDistribuicaoNFeStatus(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstDistribuicaoNFeStatus get(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstDistribuicaoNFeStatus e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }

    /**
     * True when the request was processed (documents found or not, or the service paused); any other code is a
     * rejection.
     */
    public static boolean isStatusFinal(String codigo) {
        return get(codigo == null ? null : codigo.trim()) != null;
    }

    /**
     * False only for "137 - nenhum documento localizado".
     */
    public static boolean isDocFound(String codigo) {
        return codigo != null && !NENHUM_DOCUMENTO_LOCALIZADO.value.equals(codigo.trim());
    }

    public static boolean isServicoParado(String codigo) {
        EnumConstDistribuicaoNFeStatus e = get(codigo == null ? null : codigo.trim());
        return e == SERVICO_PARALISADO_MOMENTANEAMENTE || e == SERVICO_PARALISADO_SEM_PREVISAO;
    }
}
