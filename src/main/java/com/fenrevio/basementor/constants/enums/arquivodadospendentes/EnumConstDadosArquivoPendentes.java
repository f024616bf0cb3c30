package com.fenrevio.basementor.constants.enums.arquivodadospendentes;

/**
 * Kind of a pending data file waiting to be processed (arquivo de dados pendentes).
 */
public enum EnumConstDadosArquivoPendentes {

    IMPORTACAO_DADOS_EQUIP_IOT(0, "Importação de dados de equipamento IoT");

    public final short value;
    private final String descricao;

    EnumConstDadosArquivoPendentes(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
