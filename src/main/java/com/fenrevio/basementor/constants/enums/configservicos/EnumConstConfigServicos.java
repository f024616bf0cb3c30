/*
 * Lists the configurable services, each with the text key stored in chave and a label; get turns a
 * stored key back into its constant.
 */
package com.fenrevio.basementor.constants.enums.configservicos;

/**
 * Services configured in the service configuration (ConfigServicos); the value is the key stored in chave.
 */
public enum EnumConstConfigServicos {

    /**
     * Each key here equals its constant name, but get matches on the value string, so renaming a
     * constant alone leaves its stored key unchanged.
     */
    AVALIACAO_CRITICAS_NF_TERCEIROS("AVALIACAO_CRITICAS_NF_TERCEIROS", "Avaliação de críticas das notas de terceiros"),
    CONCILIACAO_FINANCEIRA_API("CONCILIACAO_FINANCEIRA_API", "Conciliação financeira por API"),
    CONFIGURACOES_ESTATISTICAS_COMERCIAIS("CONFIGURACOES_ESTATISTICAS_COMERCIAIS", "Estatísticas comerciais"),
    DITRIBUICAO_XML_CTES("DITRIBUICAO_XML_CTES", "Distribuição de XMLs de CT-e"),
    DITRIBUICAO_XML_NFES("DITRIBUICAO_XML_NFES", "Distribuição de XMLs de NF-e"),
    DITRIBUICAO_XML_NFSES("DITRIBUICAO_XML_NFSES", "Distribuição de XMLs de NFS-e"),
    DOWNLOAD_AUTOMATICO_NFE("DOWNLOAD_AUTOMATICO_NFE", "Download automático de NF-e"),
    TERMINAL_CONSULTA_PRECOS_GERTEC_HTTP("TERMINAL_CONSULTA_PRECOS_GERTEC_HTTP", "Terminal de consulta de preços Gertec (HTTP)");

    public final String value;
    private final String descricao;

    EnumConstConfigServicos(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getChave() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstConfigServicos get(String value) {
        if (value == null) {
            return null;
        }
        // Scans all constants with case-sensitive equals: "DOWNLOAD_AUTOMATICO_NFE" returns
        // DOWNLOAD_AUTOMATICO_NFE, while "download_automatico_nfe" matches nothing and falls
        // through to null.
        for (EnumConstConfigServicos e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
