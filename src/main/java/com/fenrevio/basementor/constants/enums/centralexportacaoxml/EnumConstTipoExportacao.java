package com.fenrevio.basementor.constants.enums.centralexportacaoxml;

/**
 * Kind of document exported by the XML export centre.
 */
public enum EnumConstTipoExportacao {

    RPS(0, "RPS");

    public final short value;
    private final String descricao;

    EnumConstTipoExportacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
