package com.fenrevio.basementor.constants.enums.configservicos.impl;

/**
 * Settings of the NFS-e distribution service (download of the NFS-e XMLs of the company). The value is the
 * key of the setting in the service configuration.
 */
public enum ConstantsDistribuicaoXMLNFSes {

    ID_EMPRESA("ID_EMPRESA", "Empresas"),
    ID_CONFIGURACAO_CERTIFICADO("ID_CONFIGURACAO_CERTIFICADO", "Configurações de certificado"),
    NSU_INICIAL("NSU_INICIAL", "NSU inicial"),
    QTD_MAX_REQUISICOES("QTD_MAX_REQUISICOES", "Quantidade máxima de requisições"),
    TIMEOUT_ENTRE_CONSULTAS("TIMEOUT_ENTRE_CONSULTAS", "Intervalo entre as consultas"),
    HOMOLOGACAO_PRODUCAO("HOMOLOGACAO_PRODUCAO", "Ambiente (homologação ou produção)");

    public final String value;
    private final String descricao;

    ConstantsDistribuicaoXMLNFSes(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getChave() {
        return value;
    }
}
