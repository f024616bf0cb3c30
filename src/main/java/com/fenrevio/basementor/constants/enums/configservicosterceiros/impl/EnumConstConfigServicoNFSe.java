package com.fenrevio.basementor.constants.enums.configservicosterceiros.impl;


public enum EnumConstConfigServicoNFSe {

    ID_EMPRESA(0, "Id empresa");

    public final short value;
    private final String descricao;

    EnumConstConfigServicoNFSe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
