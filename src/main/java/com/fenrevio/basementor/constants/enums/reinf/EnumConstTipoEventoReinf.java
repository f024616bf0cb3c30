package com.fenrevio.basementor.constants.enums.reinf;


public enum EnumConstTipoEventoReinf {

    R1000(0, "R1000"),
    R1070(1, "R1070"),
    R2010(2, "R2010"),
    R2020(3, "R2020"),
    R2050(4, "R2050"),
    R2055(5, "R2055"),
    R2060(6, "R2060"),
    R2098(7, "R2098"),
    R2099(8, "R2099"),
    R4010(9, "R4010"),
    R4020(10, "R4020"),
    R4040(11, "R4040"),
    R4099(12, "R4099"),
    R9000(13, "R9000");

    public final short value;
    private final String descricao;

    EnumConstTipoEventoReinf(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstTipoEventoReinf get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
