package com.fenrevio.basementor.constants.enums.esocial;

import javax.persistence.criteria.Expression;

public enum EnumConstESocialStatus {

    STATUS_SUCESSO(0, "Status sucesso"),
    STATUS_SUCESSO_ADVERTENCIA(1, "Status sucesso advertencia");

    public final short value;
    private final String descricao;

    EnumConstESocialStatus(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Expression<Object> getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public long getValue() {
        // DRAFT-BODY
        return 0;
    }
}
