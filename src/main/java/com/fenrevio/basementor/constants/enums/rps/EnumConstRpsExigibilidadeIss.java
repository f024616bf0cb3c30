package com.fenrevio.basementor.constants.enums.rps;

/**
 * ISS enforceability of an RPS/NFS-e (ABRASF exigibilidadeISS): 1 enforceable, 2 non-incidence, 3 exemption,
 * 4 export, 5 immunity, 6 suspended by court decision, 7 suspended by administrative process.
 */
public enum EnumConstRpsExigibilidadeIss {

    EXIGIVEL(1, "Exigível"),
    NAO_INCIDENCIA(2, "Não incidência"),
    ISENCAO(3, "Isenção"),
    EXPORTACAO(4, "Exportação"),
    IMUNIDADE(5, "Imunidade"),
    EXIGIBILIDADE_SUSPENSA_DECISAO_JUDICIAL(6, "Exigibilidade suspensa por decisão judicial"),
    EXIGIBILIDADE_SUSPENSA_PROCESSO_ADMINISTRATIVO(7, "Exigibilidade suspensa por processo administrativo");

    public final short value;
    private final String descricao;

    EnumConstRpsExigibilidadeIss(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstRpsExigibilidadeIss get(Object value) {
        if (value == null) {
            return null;
        }
        for (EnumConstRpsExigibilidadeIss e : values()) {
            if (String.valueOf(e.value).equals(String.valueOf(value))) {
                return e;
            }
        }
        return null;
    }
}
