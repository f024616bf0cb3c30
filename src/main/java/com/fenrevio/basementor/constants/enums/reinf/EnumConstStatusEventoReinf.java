package com.fenrevio.basementor.constants.enums.reinf;


public enum EnumConstStatusEventoReinf {

    NAO_ENVIADO(0, "Nao enviado");

    public final short value;
    private final String descricao;

    EnumConstStatusEventoReinf(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
