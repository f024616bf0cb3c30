package com.fenrevio.basementor.constants.enums.configservicos.impl;


public enum ConstantsDistribuicaoXMLNFes {

    CONSIDERAR_APENAS_NOTAS_RESP_EMPRESA(0, "Considerar apenas notas resp empresa"),
    ID_EMPRESA(1, "Id empresa");

    public final short value;
    private final String descricao;

    ConstantsDistribuicaoXMLNFes(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }
}
