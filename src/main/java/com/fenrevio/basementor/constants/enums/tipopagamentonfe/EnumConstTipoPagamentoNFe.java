package com.fenrevio.basementor.constants.enums.tipopagamentonfe;


public enum EnumConstTipoPagamentoNFe {

    SEM_PAGAMENTO(0, "Sem pagamento");

    public final short value;
    private final String descricao;

    EnumConstTipoPagamentoNFe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
