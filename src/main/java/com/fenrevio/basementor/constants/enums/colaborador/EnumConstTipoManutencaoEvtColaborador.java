package com.fenrevio.basementor.constants.enums.colaborador;

/**
 * Maintenance done on the payroll events of employees: opening or closing them.
 */
public enum EnumConstTipoManutencaoEvtColaborador {

    ABERTURA(0, "Abertura"),
    ENCERRAMENTO(1, "Encerramento");

    public final short value;
    private final String descricao;

    EnumConstTipoManutencaoEvtColaborador(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
