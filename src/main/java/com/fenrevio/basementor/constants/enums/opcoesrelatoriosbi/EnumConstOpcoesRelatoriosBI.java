package com.fenrevio.basementor.constants.enums.opcoesrelatoriosbi;


public enum EnumConstOpcoesRelatoriosBI {

    BI_DACTE(0, "Bi dacte"),
    BI_DAMDFE_MANIFESTO_CTE(1, "Bi damdfe manifesto cte"),
    BI_DANFE(2, "Bi danfe"),
    BI_DANFE_NF_PROPRIA(3, "Bi danfe nf propria"),
    BI_ETIQUETA_SEPARACAO_PED_WMS(4, "Bi etiqueta separacao ped wms"),
    BI_IMPRESSAO_NFSE(5, "Bi impressao nfse"),
    BI_NFCE(6, "Bi nfce"),
    BI_RPS(7, "Bi rps");

    public final short value;
    private final String descricao;

    EnumConstOpcoesRelatoriosBI(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
