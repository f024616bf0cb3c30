package com.fenrevio.basementor.constants.enums.arquivodadospendentes;


public enum EnumConstDadosArquivoPendentes {

    IMPORTACAO_DADOS_EQUIP_IOT(0, "Importacao dados equip iot");

    public final short value;
    private final String descricao;

    EnumConstDadosArquivoPendentes(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
