package com.fenrevio.basementor.constants.enums.equipcoletadadosativoiot;


public enum EnumConstEquipColDadosAtTipoEvt {

    EVENTO_SIMPLES(0, "Evento simples");

    public final short value;
    private final String descricao;

    EnumConstEquipColDadosAtTipoEvt(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstEquipColDadosAtTipoEvt get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
