/*
 * Maps the NF-e freight modality to its single-digit string code and back. getCodigo returns the
 * code, and valueOfCodigo does a linear scan over all constants, yielding null for null or unknown
 * input.
 */
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Freight modality of an NF-e (modFrete).
 */
public enum ConstNFeModalidadeFrete {

    CONTRATACAO_POR_CONTA_DO_REMETENTE("0", "Contratação do frete por conta do remetente (CIF)"),
    CONTRATACAO_POR_CONTA_DO_DESTINATARIO("1", "Contratação do frete por conta do destinatário (FOB)"),
    CONTRATACAO_POR_CONTA_DE_TERCEIROS("2", "Contratação do frete por conta de terceiros"),
    PROPRIO_POR_CONTA_DO_REMETENTE("3", "Transporte próprio por conta do remetente"),
    PROPRIO_POR_CONTA_DO_DESTINATARIO("4", "Transporte próprio por conta do destinatário"),
    /**
     * No constant has a code from 5 to 8, so "5" resolves to null rather than to a modality.
     */
    SEM_OCORRENCIA_TRANSPORTE("9", "Sem ocorrência de transporte");

    public final String value;
    private final String descricao;

    ConstNFeModalidadeFrete(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeModalidadeFrete valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstNFeModalidadeFrete e : values()) {
            // Equality is exact, so "09" does not match "9".
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
