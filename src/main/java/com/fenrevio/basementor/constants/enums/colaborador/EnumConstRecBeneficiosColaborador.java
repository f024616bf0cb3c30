package com.fenrevio.basementor.constants.enums.colaborador;


public enum EnumConstRecBeneficiosColaborador {

    RECEBE_TICKET_REFEICAO(0, "Recebe ticket refeicao");

    public final short value;
    private final String descricao;

    EnumConstRecBeneficiosColaborador(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
