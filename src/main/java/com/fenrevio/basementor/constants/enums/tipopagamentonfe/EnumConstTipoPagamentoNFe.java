package com.fenrevio.basementor.constants.enums.tipopagamentonfe;

/**
 * NF-e payment means (tPag) the code looks for; the value is the code of the TipoPagamentoNFe record.
 */
public enum EnumConstTipoPagamentoNFe {

    SEM_PAGAMENTO("90", "Sem pagamento");

    public final String value;
    private final String descricao;

    EnumConstTipoPagamentoNFe(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
