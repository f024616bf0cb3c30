/*
 * Buyer presence codes of an NF-e held as shorts; valueOfCodigo maps a stored code back to its
 * constant by a linear scan over values(), and codes 6 to 8 have no constant.
 */
package com.fenrevio.basementor.constants.enums.nfe;

/**
 * Buyer presence indicator of an NF-e (indPres).
 */
public enum EnumConstNFeIndicadorPresConsumidor {

    NAO_SE_APLICA(0, "Não se aplica"),
    OPERACAO_PRESENCIAL(1, "Operação presencial"),
    OPERACAO_NAO_PRESENCIAL_INTERNET(2, "Operação não presencial, pela internet"),
    OPERACAO_NAO_PRESENCIAL_TELEATENDIMENTO(3, "Operação não presencial, teleatendimento"),
    NFCE_ENTREGA_DOMICILIO(4, "NFC-e em operação com entrega a domicílio"),
    OPERACAO_PRESENCIAL_FORA_ESTABELECIMENTO(5, "Operação presencial, fora do estabelecimento"),
    OPERACAO_NAO_PRESENCIAL_OUTROS(9, "Operação não presencial, outros");

    public final short value;
    private final String descricao;

    EnumConstNFeIndicadorPresConsumidor(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstNFeIndicadorPresConsumidor valueOfCodigo(Short value) {
        // Checked first because the comparison below unboxes the argument, which would throw a
        // NullPointerException on null.
        if (value == null) {
            return null;
        }
        for (EnumConstNFeIndicadorPresConsumidor e : values()) {
            // Compares numbers after unboxing, not Short references, so valueOfCodigo((short) 9)
            // returns OPERACAO_NAO_PRESENCIAL_OUTROS while 7 matches nothing and falls through to
            // null.
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
