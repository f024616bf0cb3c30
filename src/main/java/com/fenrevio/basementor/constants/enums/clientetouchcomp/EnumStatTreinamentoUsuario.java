/*
 * Pairs each user training status with a short code: 0 for untrained, 1 for trained and approved.
 */
package com.fenrevio.basementor.constants.enums.clientetouchcomp;

/**
 * Training status of a customer's user of the systems.
 */
public enum EnumStatTreinamentoUsuario {

    NAO_TREINADO(0, "Não treinado"),
    TREINADO_APROVADO(1, "Treinado e aprovado");

    public final short value;
    private final String descricao;

    EnumStatTreinamentoUsuario(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the primitive short, so it cannot be null.
     */
    public short getValue() {
        return value;
    }
}
