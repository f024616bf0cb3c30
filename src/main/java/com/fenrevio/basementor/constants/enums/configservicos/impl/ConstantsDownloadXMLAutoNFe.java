package com.fenrevio.basementor.constants.enums.configservicos.impl;


public enum ConstantsDownloadXMLAutoNFe {

    ID_EMPRESA(0, "Id empresa");

    public final short value;
    private final String descricao;

    ConstantsDownloadXMLAutoNFe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
