/*
 * Two ways to pick the date of an equipment's last maintenance, coded 0 for the expected date and
 * 1 for the finishing date.
 */
package com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos;

/**
 * Date that defines the last maintenance of an equipment.
 */
public enum EnumConstTipoDataUltimaManutencao {

    PESQUISAR_POR_DATA_PREVISTA(0, "Pela data prevista"),
    PESQUISAR_POR_DATA_FINALIZACAO(1, "Pela data de finalização");

    public final short value;
    private final String descricao;

    EnumConstTipoDataUltimaManutencao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Boxes the short code as Short, e.g. 1 for PESQUISAR_POR_DATA_FINALIZACAO.
     */
    public Short getValue() {
        return value;
    }
}
