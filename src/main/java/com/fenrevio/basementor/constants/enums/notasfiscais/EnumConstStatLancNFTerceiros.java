package com.fenrevio.basementor.constants.enums.notasfiscais;

/**
 * Status of a document received by the distribution services (NF-e, CT-e, NFS-e) until it becomes a third-party
 * invoice. The values grow with the progress, so a status is only replaced by a higher one.
 */
public enum EnumConstStatLancNFTerceiros {

    STAT_INICIAL_INDEFINIDO(0, "Indefinido"),
    STAT_INICIAL_DOWNLOAD_RESUMIDO(1, "Download resumido"),
    STAT_INTER_DOWNLOAD_COMPLETO(2, "Download completo"),
    STAT_INTER_CIENCIA_OPERACAO(3, "Ciência da operação"),
    STAT_INTER_CONFIRMADA_OPERACAO(4, "Operação confirmada"),
    STAT_INTER_LANC_INDEFINIDO(5, "Lançamento indefinido"),
    STAT_INTER_LANC_PROCESSADA(6, "Lançamento processado"),
    STAT_FINAL_INDEFINIDO(7, "Finalizado indefinido"),
    STAT_FINAL_DESCONHECIMENTO_OPERACAO(8, "Desconhecimento da operação"),
    STAT_FINAL_OPERACAO_NAO_REALIZADA(9, "Operação não realizada"),
    STAT_FINAL_DENEGADADA_CANCELADA(10, "Denegada ou cancelada"),
    STAT_FINAL_LANC_PROCESSADA_CONF_OPERACAO(11, "Lançamento processado e operação confirmada"),
    STAT_FINAL_LANC_PROCESSADA_STAT_INCONSISTENTE(12, "Lançamento processado com situação inconsistente");

    public final short value;
    private final String descricao;

    EnumConstStatLancNFTerceiros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    public Short getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstStatLancNFTerceiros get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstStatLancNFTerceiros e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }

    /**
     * True for the statuses in which the document must not have an invoice launched: the operation was not
     * recognised or not performed, or the document was denied or cancelled.
     */
    public boolean isStatusInvalidoLancamentoNF() {
        return this == STAT_FINAL_DESCONHECIMENTO_OPERACAO || this == STAT_FINAL_OPERACAO_NAO_REALIZADA
                || this == STAT_FINAL_DENEGADADA_CANCELADA;
    }
}
