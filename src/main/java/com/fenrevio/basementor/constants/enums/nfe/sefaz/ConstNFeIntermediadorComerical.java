package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * Intermediary indicator of an NF-e (indIntermed) in the NF-e layout.
 */
public enum ConstNFeIntermediadorComerical {

    OPERACAO_SEM_INTERMEDIADOR("0", "Operação sem intermediador (em site ou plataforma própria)"),
    OPERACAO_COM_INTERMEDIADOR("1", "Operação em site ou plataforma de terceiros (intermediadores/marketplace)");

    public final String value;
    private final String descricao;

    ConstNFeIntermediadorComerical(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeIntermediadorComerical valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstNFeIntermediadorComerical e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
