package com.fenrevio.basementor.constants.enums.configservicos.impl;


public enum ConstantsDistribuicaoXMLNFSes {

    HOMOLOGACAO_PRODUCAO(0, "Homologacao producao"),
    ID_CONFIGURACAO_CERTIFICADO(1, "Id configuracao certificado"),
    ID_EMPRESA(2, "Id empresa"),
    NSU_INICIAL(3, "Nsu inicial"),
    QTD_MAX_REQUISICOES(4, "Qtd max requisicoes"),
    TIMEOUT_ENTRE_CONSULTAS(5, "Timeout entre consultas");

    public final short value;
    private final String descricao;

    ConstantsDistribuicaoXMLNFSes(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
