/*
 * Names the NF-e layout versions, each holding its dotted version string, such as "4.00", which
 * getCodigoStr returns; the public field value gives the same string.
 */
package com.fenrevio.basementor.constants.enums.nfe;

/**
 * Layout versions of the NF-e.
 */
public enum EnumConstNFeVersao {

    VERSAO_1_10("1.10", "Versão 1.10"),
    VERSAO_2_00("2.00", "Versão 2.00"),
    VERSAO_3_10("3.10", "Versão 3.10"),
    VERSAO_4_00("4.00", "Versão 4.00");

    public final String value;
    private final String descricao;

    EnumConstNFeVersao(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigoStr() {
        return value;
    }
}
