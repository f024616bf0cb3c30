package com.fenrevio.basementor.constants.enums.cupomdesconto;


public enum EnumConstCupomDesconto {

    ABERTO(0, "Aberto");

    public final short value;
    private final String descricao;

    EnumConstCupomDesconto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
