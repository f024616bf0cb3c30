/*
 * Maps the IPI tax situation codes of the NF-e to constants kept as two-digit strings;
 * valueOfCodigo returns the constant whose code equals the input exactly, or null for null or
 * unknown input.
 */
package com.fenrevio.basementor.constants.enums.impostos.ipi;

/**
 * IPI tax situation codes (CST IPI) of the NF-e.
 */
public enum EnumConstNFeIncidenciaIpi {

    /**
     * Entry codes run from "00" to "05" plus "49"; the number at the end of each name repeats its
     * code.
     */
    ENTRADA_COM_RECUPERACAO_CREDITO_00("00", "Entrada com recuperação de crédito"),
    ENTRADA_TRIBUTADA_ALIQUOTA_ZERO_01("01", "Entrada tributada com alíquota zero"),
    ENTRADA_ISENTA_02("02", "Entrada isenta"),
    ENTRADA_NAO_TRIBUTADA_03("03", "Entrada não tributada"),
    ENTRADA_IMUNE_04("04", "Entrada imune"),
    ENTRADAS_COM_SUSPENSAO_05("05", "Entrada com suspensão"),
    OUTRAS_ENTRADAS_49("49", "Outras entradas"),
    /**
     * Exit codes run from "50" to "55" plus "99".
     */
    SAIDA_TRIBUTADA_50("50", "Saída tributada"),
    SAIDA_TRIBUTADA_COM_ALIQ_ZERO_51("51", "Saída tributada com alíquota zero"),
    SAIDA_ISENTA_52("52", "Saída isenta"),
    SAIDA_NAO_TRIBUTADA_53("53", "Saída não tributada"),
    SAIDA_IMUNE_54("54", "Saída imune"),
    SAIDA_COM_SUSPENSAO_55("55", "Saída com suspensão"),
    OUTRAS_SAIDAS_99("99", "Outras saídas");

    public final String value;
    private final String descricao;

    EnumConstNFeIncidenciaIpi(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstNFeIncidenciaIpi valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstNFeIncidenciaIpi e : values()) {
            // Exact match with no trimming or padding, so "0" or " 50" returns null.
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
