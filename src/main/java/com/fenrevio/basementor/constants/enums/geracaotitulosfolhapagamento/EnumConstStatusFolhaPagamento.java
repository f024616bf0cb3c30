package com.fenrevio.basementor.constants.enums.geracaotitulosfolhapagamento;

import javax.persistence.criteria.Expression;

public enum EnumConstStatusFolhaPagamento {

    FOLHA_RESCISAO(0, "Folha rescisao");

    public final short value;
    private final String descricao;

    EnumConstStatusFolhaPagamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Expression<Object> getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
