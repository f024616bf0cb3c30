package com.fenrevio.basementor.constants.enums.configservicos;


public enum EnumConstConfigServicos {

    AVALIACAO_CRITICAS_NF_TERCEIROS(0, "Avaliacao criticas nf terceiros"),
    CONCILIACAO_FINANCEIRA_API(1, "Conciliacao financeira api"),
    CONFIGURACOES_ESTATISTICAS_COMERCIAIS(2, "Configuracoes estatisticas comerciais"),
    DITRIBUICAO_XML_CTES(3, "Ditribuicao xml ctes"),
    DITRIBUICAO_XML_NFES(4, "Ditribuicao xml nfes"),
    DITRIBUICAO_XML_NFSES(5, "Ditribuicao xml nfses"),
    DOWNLOAD_AUTOMATICO_NFE(6, "Download automatico nfe"),
    TERMINAL_CONSULTA_PRECOS_GERTEC_HTTP(7, "Terminal consulta precos gertec http");

    public final short value;
    private final String descricao;

    EnumConstConfigServicos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
