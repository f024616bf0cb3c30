package com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse;


public enum EnumConstTipoAmbienteNFSe {

    IDENT_AMBIENTE_PRODUCAO_NFSE(0, "Ident ambiente producao nfse");

    public final short value;
    private final String descricao;

    EnumConstTipoAmbienteNFSe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public int getValue() {
        // DRAFT-BODY
        return 0;
    }
}
