package com.fenrevio.basementor.constants.enums.eventos;

/**
 * NF-e events of the transfer of IBS/CBS credits in a succession (tpEvento), received from the tax authority.
 */
public enum EnumConstTipoEventoSucessaoFisco {

    CANCELAMENTO("110001", "Cancelamento de evento"),
    MANIFESTACAO_TRANSF_CRED_IBS("212110", "Manifestação sobre pedido de transferência de crédito de IBS em operação de sucessão"),
    MANIFESTACAO_TRANSF_CRED_CBS("212120", "Manifestação sobre pedido de transferência de crédito de CBS em operação de sucessão");

    public final String value;
    private final String descricao;

    EnumConstTipoEventoSucessaoFisco(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }
}
