package com.fenrevio.basementor.constants.enums.baixatitulo;


public enum EnumConstTipoBaixaTitulos {

    BAIXA_TITULOS_ORIG_CNAB(0, "Baixa titulos orig cnab"),
    BAIXA_TITULOS_ORIG_PADRAO(1, "Baixa titulos orig padrao");

    public final short value;
    private final String descricao;

    EnumConstTipoBaixaTitulos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
