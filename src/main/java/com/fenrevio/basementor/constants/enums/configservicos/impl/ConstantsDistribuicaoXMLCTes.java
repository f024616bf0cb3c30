package com.fenrevio.basementor.constants.enums.configservicos.impl;


public enum ConstantsDistribuicaoXMLCTes {

    CONSIDERAR_EMPRESA_EXPEDIDOR(0, "Considerar empresa expedidor"),
    CONSIDERAR_EMPRESA_RECEBEDOR(1, "Considerar empresa recebedor"),
    CONSIDERAR_EMPRESA_REMETENTE(2, "Considerar empresa remetente"),
    CONSIDERAR_EMPRESA_TOMADOR(3, "Considerar empresa tomador"),
    HOMOLOGACAO_PRODUCAO(4, "Homologacao producao"),
    ID_CONFIGURACAO_CERTIFICADO(5, "Id configuracao certificado"),
    ID_EMPRESA(6, "Id empresa"),
    NSU_INICIAL(7, "Nsu inicial");

    public final short value;
    private final String descricao;

    ConstantsDistribuicaoXMLCTes(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
