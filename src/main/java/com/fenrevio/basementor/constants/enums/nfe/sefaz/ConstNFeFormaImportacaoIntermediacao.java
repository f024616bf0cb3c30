package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Form of an import (tpIntermedio of the import declaration).
 */
public enum ConstNFeFormaImportacaoIntermediacao {

    IMPORTACAO_CONTA_PROPRIA("1", "Importação por conta própria"),
    IMPORTACAO_CONTA_ORDEM("2", "Importação por conta e ordem"),
    IMPORTACAO_ENCOMENDA("3", "Importação por encomenda");

    public final String value;
    private final String descricao;

    ConstNFeFormaImportacaoIntermediacao(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeFormaImportacaoIntermediacao valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstNFeFormaImportacaoIntermediacao e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
