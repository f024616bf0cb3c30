package com.fenrevio.basementor.constants.enums.cfop;

/**
 * Scope of the CFOP of an operation for the ICMS calculation: domestic, import or export.
 */
public enum EnumConstCfop {

    CFOP_INTERNO(0, "Operação interna ou interestadual"),
    CFOP_IMPORTACAO(1, "Importação"),
    CFOP_EXPORTACAO(2, "Exportação");

    public final short value;
    private final String descricao;

    EnumConstCfop(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
