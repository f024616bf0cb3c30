package com.fenrevio.basementor.constants.enums.modelofiscalicms;

/**
 * ICMS ST taxation of a fiscal model (tipoTributacaoIcmsSt), including the DIFAL variants. Type 1
 * takes the ST category typed on the model (BaseCalculoValores.getCategoriaST, BaseIcmsST).
 */
public enum EnumConstModFiscalDifalST {

    TIPO_TRIB_ICMSST_NAO_INC_ICMSST(0, "Sem incidência de ICMS ST"),
    TIPO_TRIB_ICMSST_DIFAL_BASE_DUPLA(3, "DIFAL com base dupla"),
    TIPO_TRIB_ICMSST_DIFAL_BASE_SIMPLES(2, "DIFAL com base simples"),
    TIPO_TRIB_ICMSST_CAT_INFORMADA(1, "Categoria de ST informada"),
    TIPO_TRIB_ICMSST_CAT_PRODUTO(4, "Categoria de ST do produto");

    public final short value;
    private final String descricao;

    EnumConstModFiscalDifalST(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstModFiscalDifalST get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstModFiscalDifalST e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
