package com.fenrevio.basementor.constants.enums.esocial;


public enum EnumConstRegistroESocial {

    REGISTRO_1200(0, "Registro 1200"),
    REGISTRO_1210(1, "Registro 1210"),
    REGISTRO_1250(2, "Registro 1250"),
    REGISTRO_1280(3, "Registro 1280"),
    REGISTRO_2190(4, "Registro 2190"),
    REGISTRO_2200(5, "Registro 2200"),
    REGISTRO_2220(6, "Registro 2220"),
    REGISTRO_2250(7, "Registro 2250"),
    REGISTRO_2299(8, "Registro 2299"),
    REGISTRO_2399(9, "Registro 2399");

    public final short value;
    private final String descricao;

    EnumConstRegistroESocial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Double getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public long getValue() {
        // DRAFT-BODY
        return 0;
    }
}
