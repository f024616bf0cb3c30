package com.fenrevio.basementor.constants.enums.rh;

/**
 * Payroll period indicator of eSocial (indApuracao): 1 monthly, 2 yearly (13th salary). The id is the code as
 * text, as EsocItemValoresInss.indicativoFolha keeps it.
 */
public enum EnumIndicativoApuracao {

    FOLHA_MENSAL(1, "Folha mensal"),
    FOLHA_13(2, "Folha de 13º salário (anual)");

    public final short value;
    private final String descricao;

    EnumIndicativoApuracao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        return String.valueOf(value);
    }

    public String getDescricao() {
        return descricao;
    }
}
