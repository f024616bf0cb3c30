package com.fenrevio.basementor.constants.enums;

import com.fenrevio.basementor.model.vo.Marca;

public enum EnumConstSinteticoAnalitico {

    ANALITICO(0, "Analitico"),
    SINTETICO(1, "Sintetico");

    public final short value;
    private final String descricao;

    EnumConstSinteticoAnalitico(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public Marca getValueInt() {
        return (int) value;
    }
}
