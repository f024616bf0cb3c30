package com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos;


public enum EnumConstGerarDiagnosticoFechamento {

    TIPO_GERA_FECHA_DIAG_DIAGNOSTICO(0, "Tipo gera fecha diag diagnostico"),
    TIPO_GERA_FECHA_DIAG_FECHAMENTO(1, "Tipo gera fecha diag fechamento");

    public final short value;
    private final String descricao;

    EnumConstGerarDiagnosticoFechamento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
