/*
 * Lists the national NFS-e event types by numeric code, with a zero catch-all constant.
 * getStatusCancelado names the cancelling events, isEventoCancelamento checks a constant against
 * that set, and getByCodigo turns a code string into its description for messages.
 */
package com.fenrevio.basementor.constants.enums.nfse;

/**
 * Events of the national NFS-e (tpEvento), recognised by the group of the event's request.
 */
public enum EnumConstTipoEventoNFSe {

    /**
     * getByCodigo can match this catch-all too, so the string "0" yields its description.
     */
    EVT_NAO_MAPEADO(0L, "Evento não mapeado"),
    CANCELAMENTO(101101L, "Cancelamento de NFS-e"),
    SOLICITACAO_CANCELAMENTO(101103L, "Solicitação de análise fiscal para cancelamento de NFS-e"),
    CANCELAMENTO_SUBSTITUICAO(105102L, "Cancelamento de NFS-e por substituição"),
    CANCELAMENTO_DEFERIDO(105104L, "Cancelamento de NFS-e deferido por análise fiscal"),
    CANCELAMENTO_INDEFERIDO(105105L, "Cancelamento de NFS-e indeferido por análise fiscal"),
    CONFIRMACAO_PRESTAD0R(202201L, "Confirmação do prestador"),
    REJEICAO_PRESTADOR(202205L, "Rejeição do prestador"),
    CONFIRMACAO_TOMADOR(203202L, "Confirmação do tomador"),
    REJEICAO_TOMADOR(203206L, "Rejeição do tomador"),
    CONFIRMACAO_INTERMEDIARIO(204203L, "Confirmação do intermediário"),
    REJEICAO_INTERMEDIARIO(204207L, "Rejeição do intermediário"),
    CONFIRMACAO_TACITA(205204L, "Confirmação tácita"),
    ANULACAO_REJEICAO(205208L, "Anulação da rejeição"),
    CANCELAMENTO_OFICIO(305101L, "Cancelamento de NFS-e por ofício"),
    BLOQUEIO_OFICIO(305102L, "Bloqueio de NFS-e por ofício"),
    DESLOBQUEIO_OFICIO(305103L, "Desbloqueio de NFS-e por ofício");

    public final long value;
    private final String descricao;

    EnumConstTipoEventoNFSe(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Long getValueLong() {
        return value;
    }

    /**
     * The events that cancel the NFS-e.
     */
    public static EnumConstTipoEventoNFSe[] getStatusCancelado() {
        // A new array is built on each call, so a caller that changes it affects no other caller.
        // SOLICITACAO_CANCELAMENTO and CANCELAMENTO_INDEFERIDO are not in it, so
        // isEventoCancelamento is false for them.
        return new EnumConstTipoEventoNFSe[]{CANCELAMENTO, CANCELAMENTO_SUBSTITUICAO, CANCELAMENTO_DEFERIDO, CANCELAMENTO_OFICIO};
    }

    public boolean isEventoCancelamento() {
        // Identity comparison is enough because enum constants are singletons; for example,
        // CANCELAMENTO_OFICIO gives true and BLOQUEIO_OFICIO gives false.
        for (EnumConstTipoEventoNFSe e : getStatusCancelado()) {
            if (e == this) {
                return true;
            }
        }
        return false;
    }

    /**
     * The description of the event whose code is the given one, for messages; the code itself when no constant has it.
     */
    public static String getByCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstTipoEventoNFSe e : values()) {
            // The argument is trimmed and the code is not zero-padded, so " 101101 " matches
            // CANCELAMENTO while "0101101" does not. An unmatched code is returned untrimmed.
            if (String.valueOf(e.value).equals(codigo.trim())) {
                return e.descricao;
            }
        }
        return codigo;
    }
}
