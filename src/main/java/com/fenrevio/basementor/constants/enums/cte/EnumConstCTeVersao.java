/*
 * Lists the CT-e layout versions. The single entry, 4.00, has code 0, and its label holds the
 * version text.
 */
package com.fenrevio.basementor.constants.enums.cte;

/**
 * Layout versions of the CT-e.
 */
public enum EnumConstCTeVersao {

    VERSAO_4_00(0, "4.00");

    public final short value;
    private final String descricao;

    EnumConstCTeVersao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
