package com.fenrevio.basementor.constants.enums.nfe.sefaz;

/**
 * State registration indicator of the NF-e recipient (indIEDest).
 */
public enum ConstNFeIndicadorIEDest {

    CONTRIBUINTE_ICMS("1", "Contribuinte do ICMS"),
    CONTRIBUINTE_ISENTO_INSCRICAO_CONTRIBUINTES_ICMS("2", "Contribuinte isento de inscrição no cadastro de contribuintes do ICMS"),
    NAO_CONTRIBUINTE("9", "Não contribuinte");

    public final String value;
    private final String descricao;

    ConstNFeIndicadorIEDest(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static ConstNFeIndicadorIEDest valueOfCodigo(String value) {
        if (value == null) {
            return null;
        }
        for (ConstNFeIndicadorIEDest e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
