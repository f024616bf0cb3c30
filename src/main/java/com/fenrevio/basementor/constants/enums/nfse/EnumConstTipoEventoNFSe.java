package com.fenrevio.basementor.constants.enums.nfse;


public enum EnumConstTipoEventoNFSe {

    ANULACAO_REJEICAO(0, "Anulacao rejeicao"),
    BLOQUEIO_OFICIO(1, "Bloqueio oficio"),
    CANCELAMENTO(2, "Cancelamento"),
    CANCELAMENTO_DEFERIDO(3, "Cancelamento deferido"),
    CANCELAMENTO_INDEFERIDO(4, "Cancelamento indeferido"),
    CANCELAMENTO_OFICIO(5, "Cancelamento oficio"),
    CANCELAMENTO_SUBSTITUICAO(6, "Cancelamento substituicao"),
    CONFIRMACAO_INTERMEDIARIO(7, "Confirmacao intermediario"),
    CONFIRMACAO_PRESTAD0R(8, "Confirmacao prestad0r"),
    CONFIRMACAO_TACITA(9, "Confirmacao tacita"),
    CONFIRMACAO_TOMADOR(10, "Confirmacao tomador"),
    DESLOBQUEIO_OFICIO(11, "Deslobqueio oficio"),
    EVT_NAO_MAPEADO(12, "Evt nao mapeado"),
    REJEICAO_INTERMEDIARIO(13, "Rejeicao intermediario"),
    REJEICAO_PRESTADOR(14, "Rejeicao prestador"),
    REJEICAO_TOMADOR(15, "Rejeicao tomador"),
    SOLICITACAO_CANCELAMENTO(16, "Solicitacao cancelamento");

    public final short value;
    private final String descricao;

    EnumConstTipoEventoNFSe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Long getValueLong() {
        return (long) value;
    }

    public boolean isEventoCancelamento() {
        // DRAFT-BODY
        return false;
    }

    public static String getByCodigo(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static Long getStatusCancelado() {
        // DRAFT-BODY
        return null;
    }
}
