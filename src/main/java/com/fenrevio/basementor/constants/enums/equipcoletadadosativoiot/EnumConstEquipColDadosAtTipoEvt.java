package com.fenrevio.basementor.constants.enums.equipcoletadadosativoiot;

/**
 * Kind of event read by a sensor of an IoT data-collecting equipment.
 */
public enum EnumConstEquipColDadosAtTipoEvt {

    EVENTO_SIMPLES(0, "Evento simples");

    public final short value;
    private final String descricao;

    EnumConstEquipColDadosAtTipoEvt(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstEquipColDadosAtTipoEvt get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstEquipColDadosAtTipoEvt e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
