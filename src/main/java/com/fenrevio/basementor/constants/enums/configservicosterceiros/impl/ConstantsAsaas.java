package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;


public enum ConstantsAsaas {

    CHAVE_ACESSO(0, "Chave acesso"),
    DESABILITAR_ENVIO_NOTIFICACOES_CLIENTE_CADASTRADO(1, "Desabilitar envio notificacoes cliente cadastrado"),
    ID_CONTA_VALOR(2, "Id conta valor"),
    ID_EMPRESAS(3, "Id empresas"),
    PRODUCAO(4, "Producao"),
    TOKEN_AUTENTICACAO_WEB_HOOK(5, "Token autenticacao web hook"),
    UTILIZAR_TOKEN_AUTENTICACAO_WEB_HOOK(6, "Utilizar token autenticacao web hook");

    public final short value;
    private final String descricao;

    ConstantsAsaas(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
