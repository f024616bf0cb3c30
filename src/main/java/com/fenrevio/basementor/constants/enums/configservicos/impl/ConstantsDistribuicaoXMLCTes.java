package com.fenrevio.basementor.constants.enums.configservicos.impl;

/**
 * Settings of the CT-e distribution service (download of the CT-e XMLs addressed to the company). The value is
 * the key of the setting in the service configuration.
 */
public enum ConstantsDistribuicaoXMLCTes {

    ID_EMPRESA("ID_EMPRESA", "Empresas"),
    ID_CONFIGURACAO_CERTIFICADO("ID_CONFIGURACAO_CERTIFICADO", "Configurações de certificado"),
    NSU_INICIAL("NSU_INICIAL", "NSU inicial"),
    HOMOLOGACAO_PRODUCAO("HOMOLOGACAO_PRODUCAO", "Ambiente (homologação ou produção)"),
    CONSIDERAR_EMPRESA_TOMADOR("CONSIDERAR_EMPRESA_TOMADOR", "Considerar a empresa como tomadora"),
    CONSIDERAR_EMPRESA_REMETENTE("CONSIDERAR_EMPRESA_REMETENTE", "Considerar a empresa como remetente"),
    CONSIDERAR_EMPRESA_DESTINATARIO("CONSIDERAR_EMPRESA_DESTINATARIO", "Considerar a empresa como destinatária"),
    CONSIDERAR_EMPRESA_EXPEDIDOR("CONSIDERAR_EMPRESA_EXPEDIDOR", "Considerar a empresa como expedidora"),
    CONSIDERAR_EMPRESA_RECEBEDOR("CONSIDERAR_EMPRESA_RECEBEDOR", "Considerar a empresa como recebedora");

    public final String value;
    private final String descricao;

    ConstantsDistribuicaoXMLCTes(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getChave() {
        return value;
    }
}
