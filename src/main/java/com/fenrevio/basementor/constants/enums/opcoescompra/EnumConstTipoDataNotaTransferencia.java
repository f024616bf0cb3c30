package com.fenrevio.basementor.constants.enums.opcoescompra;


public enum EnumConstTipoDataNotaTransferencia {

    TIPO_DATA_NOTA_TRANSF_DATA_EMISSAO(0, "Tipo data nota transf data emissao"),
    TIPO_DATA_NOTA_TRANSF_DATA_SAIDA(1, "Tipo data nota transf data saida");

    public final short value;
    private final String descricao;

    EnumConstTipoDataNotaTransferencia(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
