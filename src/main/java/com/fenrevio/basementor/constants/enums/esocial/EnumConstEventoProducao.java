package com.fenrevio.basementor.constants.enums.esocial;

import javax.persistence.criteria.Expression;

public enum EnumConstEventoProducao {

    EVENTO_PRODUCAO(0, "Evento producao"),
    EVENTO_PRODUCAO_TESTE(1, "Evento producao teste");

    public final short value;
    private final String descricao;

    EnumConstEventoProducao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Expression<Object> getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public Short getValue() {
        return value;
    }

    public static EnumConstEventoProducao get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstEventoProducao e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
