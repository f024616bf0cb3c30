package com.fenrevio.basementor.constants.enums.rps;


public enum EnumConstRpsExigibilidadeIss {

    EXIGIBILIDADE_SUSPENSA_DECISAO_JUDICIAL(0, "Exigibilidade suspensa decisao judicial"),
    EXIGIBILIDADE_SUSPENSA_PROCESSO_ADMINISTRATIVO(1, "Exigibilidade suspensa processo administrativo"),
    EXIGIVEL(2, "Exigivel"),
    EXPORTACAO(3, "Exportacao"),
    IMUNIDADE(4, "Imunidade"),
    ISENCAO(5, "Isencao"),
    NAO_INCIDENCIA(6, "Nao incidencia");

    public final short value;
    private final String descricao;

    EnumConstRpsExigibilidadeIss(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
