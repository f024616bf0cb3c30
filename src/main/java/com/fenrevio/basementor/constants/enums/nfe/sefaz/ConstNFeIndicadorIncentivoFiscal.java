package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFeIndicadorIncentivoFiscal {

    NAO(0, "Nao");

    public final short value;
    private final String descricao;

    ConstNFeIndicadorIncentivoFiscal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
