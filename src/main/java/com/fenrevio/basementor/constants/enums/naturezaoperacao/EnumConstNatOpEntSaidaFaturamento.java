package com.fenrevio.basementor.constants.enums.naturezaoperacao;


public enum EnumConstNatOpEntSaidaFaturamento {

    ENT_SAI_ENTRADA(0, "Ent sai entrada"),
    ENT_SAI_FATURAMENTO_ENTRADA(1, "Ent sai faturamento entrada"),
    ENT_SAI_FATURAMENTO_SAIDA(2, "Ent sai faturamento saida");

    public final short value;
    private final String descricao;

    EnumConstNatOpEntSaidaFaturamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
