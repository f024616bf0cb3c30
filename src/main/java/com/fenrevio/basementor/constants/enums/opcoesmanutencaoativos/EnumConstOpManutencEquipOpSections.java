package com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos;


public enum EnumConstOpManutencEquipOpSections {

;

    public final short value;
    private final String descricao;

    EnumConstOpManutencEquipOpSections(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
