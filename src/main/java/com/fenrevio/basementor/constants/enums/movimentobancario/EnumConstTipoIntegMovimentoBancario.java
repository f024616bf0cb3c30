package com.fenrevio.basementor.constants.enums.movimentobancario;

/**
 * How the bank movements of a company are posted to the accounting.
 */
public enum EnumConstTipoIntegMovimentoBancario {

    NAO_INTEGRAR(0, "Não integrar"),
    INTEGRAR_ON_LINE(1, "Integrar on-line");

    public final short value;
    private final String descricao;

    EnumConstTipoIntegMovimentoBancario(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
