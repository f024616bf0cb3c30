package com.fenrevio.basementor.constants.enums.opcoescompra;

/**
 * Date used as the entry date of a transfer invoice imported from another company of the group.
 */
public enum EnumConstTipoDataNotaTransferencia {

    TIPO_DATA_NOTA_TRANSF_DATA_EMISSAO(0, "Data de emissão"),
    TIPO_DATA_NOTA_TRANSF_DATA_SAIDA(1, "Data de saída");

    public final short value;
    private final String descricao;

    EnumConstTipoDataNotaTransferencia(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
