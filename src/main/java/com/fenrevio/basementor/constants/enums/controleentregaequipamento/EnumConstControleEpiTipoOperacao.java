package com.fenrevio.basementor.constants.enums.controleentregaequipamento;

import javax.persistence.criteria.Expression;

public enum EnumConstControleEpiTipoOperacao {

;

    public final short value;
    private final String descricao;

    EnumConstControleEpiTipoOperacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Expression<Object> getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
