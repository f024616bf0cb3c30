package com.fenrevio.basementor.constants.enums.baixatitulo;

/**
 * Origin of a title settlement: the standard screens or a CNAB return file.
 */
public enum EnumConstTipoBaixaTitulos {

    BAIXA_TITULOS_ORIG_PADRAO(0, "Baixa padrão"),
    BAIXA_TITULOS_ORIG_CNAB(1, "Baixa por retorno CNAB");

    public final short value;
    private final String descricao;

    EnumConstTipoBaixaTitulos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
