package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;


public enum ConstantsEnvioMensagens {

    API_TOKEN(0, "Api token"),
    IDENTIFICADOR_REMETENTE(1, "Identificador remetente"),
    PASS(2, "Pass"),
    PROVEDOR(3, "Provedor"),
    TEMPLATE_ID(4, "Template id"),
    TIPO_MENSAGEM(5, "Tipo mensagem"),
    USER(6, "User");

    public final short value;
    private final String descricao;

    ConstantsEnvioMensagens(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
