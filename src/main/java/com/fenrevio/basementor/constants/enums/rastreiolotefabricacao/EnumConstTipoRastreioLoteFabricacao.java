package com.fenrevio.basementor.constants.enums.rastreiolotefabricacao;


public enum EnumConstTipoRastreioLoteFabricacao {

;

    public final short value;
    private final String descricao;

    EnumConstTipoRastreioLoteFabricacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
