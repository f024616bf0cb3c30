package com.fenrevio.basementor.constants.enums.bancos;

/**
 * Banks whose cheque magnetic line (CMC7) has its own layout; the value is the bank's compensation code.
 */
public enum EnumConstBancos {

    SANTANDER("033", "Banco Santander"),
    CAIXA("104", "Caixa Econômica Federal"),
    ITAU("341", "Itaú Unibanco"),
    SICOOB("756", "Sicoob"),
    BRADESCO("237", "Bradesco"),
    MERCANTIL("389", "Banco Mercantil do Brasil"),
    REAL("356", "Banco Real");

    public final String value;
    private final String descricao;

    EnumConstBancos(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstBancos get(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstBancos e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
