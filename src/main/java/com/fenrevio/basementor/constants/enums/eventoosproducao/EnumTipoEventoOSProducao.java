package com.fenrevio.basementor.constants.enums.eventoosproducao;


public enum EnumTipoEventoOSProducao {

    LINHA_PRODUCAO(0, "Linha producao");

    public final short value;
    private final String descricao;

    EnumTipoEventoOSProducao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
