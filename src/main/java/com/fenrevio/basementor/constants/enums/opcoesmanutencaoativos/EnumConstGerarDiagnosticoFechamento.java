package com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos;

/**
 * What a maintenance plan generates for its service orders: a diagnosis or a closing.
 */
public enum EnumConstGerarDiagnosticoFechamento {

    TIPO_GERA_FECHA_DIAG_DIAGNOSTICO(0, "Gerar diagnóstico"),
    TIPO_GERA_FECHA_DIAG_FECHAMENTO(1, "Gerar fechamento");

    public final short value;
    private final String descricao;

    EnumConstGerarDiagnosticoFechamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
