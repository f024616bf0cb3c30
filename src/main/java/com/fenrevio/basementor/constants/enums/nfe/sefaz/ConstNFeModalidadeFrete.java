package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFeModalidadeFrete {

    CONTRATACAO_POR_CONTA_DE_TERCEIROS(0, "Contratacao por conta de terceiros"),
    CONTRATACAO_POR_CONTA_DO_DESTINATARIO(1, "Contratacao por conta do destinatario"),
    CONTRATACAO_POR_CONTA_DO_REMETENTE(2, "Contratacao por conta do remetente"),
    PROPRIO_POR_CONTA_DO_DESTINATARIO(3, "Proprio por conta do destinatario"),
    PROPRIO_POR_CONTA_DO_REMETENTE(4, "Proprio por conta do remetente"),
    SEM_OCORRENCIA_TRANSPORTE(5, "Sem ocorrencia transporte");

    public final short value;
    private final String descricao;

    ConstNFeModalidadeFrete(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static ConstNFeModalidadeFrete valueOfCodigo(Object value) {
        // DRAFT-BODY
        return null;
    }
}
