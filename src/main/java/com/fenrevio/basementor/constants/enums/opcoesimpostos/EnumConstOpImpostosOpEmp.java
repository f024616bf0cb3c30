package com.fenrevio.basementor.constants.enums.opcoesimpostos;


public enum EnumConstOpImpostosOpEmp {

    EMBUTIR_VALOR_ICMSST_IPI_ICMS_OUTROS(0, "Embutir valor icmsst ipi icms outros");

    public final short value;
    private final String descricao;

    EnumConstOpImpostosOpEmp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
