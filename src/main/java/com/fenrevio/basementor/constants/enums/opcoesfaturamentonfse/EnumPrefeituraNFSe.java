package com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse;


public enum EnumPrefeituraNFSe {

    ABRASF(0, "Abrasf"),
    ELOTECH(1, "Elotech"),
    OUTROS(2, "Outros"),
    PROVEDOR_NACIONAL(3, "Provedor nacional");

    public final short value;
    private final String descricao;

    EnumPrefeituraNFSe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumPrefeituraNFSe get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
