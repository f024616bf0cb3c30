package com.fenrevio.basementor.constants.enums.centralrecebimento;


public enum EnumConstPeriodoAnaliseRecebimentos {

    DIA_ANTERIOR(0, "Dia anterior"),
    DIA_ATUAL(1, "Dia atual"),
    MENSAL(2, "Mensal"),
    SEMANAL(3, "Semanal");

    public final short value;
    private final String descricao;

    EnumConstPeriodoAnaliseRecebimentos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
