package com.fenrevio.basementor.constants.enums.titulo;

import javax.persistence.criteria.Expression;

public enum EnumConstGerarDocFinanceiro {

    GERAR_FATURA(0, "Gerar fatura");

    public final short value;
    private final String descricao;

    EnumConstGerarDocFinanceiro(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Expression<Object> getValue() {
        // DRAFT-BODY
        return null;
    }
}
