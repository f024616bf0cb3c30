package com.fenrevio.basementor.constants.enums.bancos;


public enum EnumConstBancos {

    BRADESCO(0, "Bradesco"),
    CAIXA(1, "Caixa"),
    ITAU(2, "Itau"),
    MERCANTIL(3, "Mercantil"),
    REAL(4, "Real"),
    SANTANDER(5, "Santander"),
    SICOOB(6, "Sicoob");

    public final short value;
    private final String descricao;

    EnumConstBancos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstBancos get(String texto) {
        for (EnumConstBancos e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
