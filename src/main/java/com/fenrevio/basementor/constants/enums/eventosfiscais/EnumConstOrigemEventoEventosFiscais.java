package com.fenrevio.basementor.constants.enums.eventosfiscais;


public enum EnumConstOrigemEventoEventosFiscais {

    CIF_AUTOR_EVENTO_EMITENTE(0, "Cif autor evento emitente"),
    FOB_AUTOR_EVENTO_DESTINATARIO(1, "Fob autor evento destinatario");

    public final short value;
    private final String descricao;

    EnumConstOrigemEventoEventosFiscais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }
}
