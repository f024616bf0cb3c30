package com.fenrevio.basementor.constants.enums.lancamentocontabil;

import com.fenrevio.basementor.model.vo.Cliente;

public enum ConstEnumIntegTipoIntegContabil {

    NAO_INTEGRAR(0, "Nao integrar");

    public final short value;
    private final String descricao;

    ConstEnumIntegTipoIntegContabil(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Cliente getValue() {
        // DRAFT-BODY
        return null;
    }
}
