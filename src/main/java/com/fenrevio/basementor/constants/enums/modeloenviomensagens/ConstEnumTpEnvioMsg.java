package com.fenrevio.basementor.constants.enums.modeloenviomensagens;

import javax.persistence.criteria.Expression;

public enum ConstEnumTpEnvioMsg {

    EMAIL(0, "Email");

    public final short value;
    private final String descricao;

    ConstEnumTpEnvioMsg(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Expression<Object> getValue() {
        // DRAFT-BODY
        return null;
    }
}
