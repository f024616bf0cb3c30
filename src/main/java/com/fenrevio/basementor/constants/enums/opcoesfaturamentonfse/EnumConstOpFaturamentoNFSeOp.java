package com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse;


public enum EnumConstOpFaturamentoNFSeOp {

    SMART_PROCESSAMENTO_XML_NFSE(0, "Smart processamento xml nfse");

    public final short value;
    private final String descricao;

    EnumConstOpFaturamentoNFSeOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
