package com.fenrevio.basementor.constants.enums.linkpagamento;


public enum EnumConstStatusLinkPagamento {

    AGUARDANDO_PAGAMENTO(0, "Aguardando pagamento"),
    ATRASADO(1, "Atrasado"),
    CONFIRMADO(2, "Confirmado"),
    RECEBIDO(3, "Recebido"),
    REEMBOLSO_REALIZADO(4, "Reembolso realizado");

    public final short value;
    private final String descricao;

    EnumConstStatusLinkPagamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
