package com.fenrevio.basementor.constants.enums.opcoes.opcoescontabeisbaixatitulos;


public enum EnumConstOpContabeisBaixaTituloSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpContabeisBaixaTituloSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
