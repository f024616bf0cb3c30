package com.fenrevio.basementor.constants.enums.colaborador;


public enum EnumConstTipoColaborador {

    AUTONOMO(0, "Autonomo"),
    AUTONOMO_FRETE(1, "Autonomo frete"),
    DOMESTICO(2, "Domestico"),
    EMPREGADO(3, "Empregado"),
    ESTAGIARIO(4, "Estagiario"),
    MENOR_APRENDIZ(5, "Menor aprendiz"),
    SOCIO_DIRETOR(6, "Socio diretor");

    public final short value;
    private final String descricao;

    EnumConstTipoColaborador(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static String getTiposColaboradorCLTValue() {
        // DRAFT-BODY
        return null;
    }
}
