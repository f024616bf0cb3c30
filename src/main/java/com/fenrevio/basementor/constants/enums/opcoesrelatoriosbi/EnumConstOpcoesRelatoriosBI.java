package com.fenrevio.basementor.constants.enums.opcoesrelatoriosbi;

/**
 * Reports that can be replaced by a BI report per company. The value is the key (OpcoesRelatoriosBIRel.chave)
 * under which the BI of the report is set up.
 */
public enum EnumConstOpcoesRelatoriosBI {

    BI_DANFE("BI_DANFE", "DANFE"),
    BI_DANFE_NF_PROPRIA("BI_DANFE_NF_PROPRIA", "DANFE da nota fiscal própria"),
    BI_RPS("BI_RPS", "RPS"),
    BI_DACTE("BI_DACTE", "DACTE"),
    BI_IMPRESSAO_NFSE("BI_IMPRESSAO_NFSE", "Impressão da NFS-e"),
    BI_NFCE("BI_NFCE", "DANFE NFC-e"),
    BI_DAMDFE_MANIFESTO_CTE("BI_DAMDFE_MANIFESTO_CTE", "DAMDFE do manifesto"),
    BI_ETIQUETA_SEPARACAO_PED_WMS("BI_ETIQUETA_SEPARACAO_PED_WMS", "Etiqueta de separação de pedido WMS");

    public final String value;
    private final String descricao;

    EnumConstOpcoesRelatoriosBI(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getChave() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
