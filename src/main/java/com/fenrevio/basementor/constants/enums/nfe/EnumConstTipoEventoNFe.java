package com.fenrevio.basementor.constants.enums.nfe;

/**
 * NF-e event types (tpEvento) read from the distribution service.
 */
public enum EnumConstTipoEventoNFe {

    CANCELAMENTO(110111L, "Cancelamento"),
    CONFIRMACAO_OPERACAO(210200L, "Confirmação da operação"),
    CIENCIA_OPERACAO(210210L, "Ciência da operação"),
    DESCONHECIMENTO_OPERACAO(210220L, "Desconhecimento da operação"),
    OPERACAO_NAO_REALIZADA(210240L, "Operação não realizada");

    public final long value;
    private final String descricao;

    EnumConstTipoEventoNFe(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Long getValue() {
        return value;
    }

    /**
     * The description of the event whose code (tpEvento) is the given one, for messages; the code itself when no
     * constant has it.
     */
    public static String getByCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstTipoEventoNFe e : values()) {
            if (String.valueOf(e.value).equals(codigo.trim())) {
                return e.descricao;
            }
        }
        return codigo;
    }
}
