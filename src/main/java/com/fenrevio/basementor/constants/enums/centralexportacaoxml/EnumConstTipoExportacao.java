package com.fenrevio.basementor.constants.enums.centralexportacaoxml;


public enum EnumConstTipoExportacao {

    RPS(0, "Rps");

    public final short value;
    private final String descricao;

    EnumConstTipoExportacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
