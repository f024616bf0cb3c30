package com.fenrevio.basementor.constants.enums.tipooperacaocte;

/**
 * Kind of CT-e (tpCTe): 0 normal, 1 complementary, 2 annulment, 3 substitute. The value is the identifier of the
 * TipoOperacaoCte record, as text.
 */
public enum EnumTipoOperacaoCte {

    NORMAL(0, "CT-e normal"),
    COMPLEMENTAR(1, "CT-e de complemento de valores"),
    ANULACAO(2, "CT-e de anulação"),
    SUBSTITUTO(3, "CT-e substituto");

    public final short value;
    private final String descricao;

    EnumTipoOperacaoCte(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        return String.valueOf(value);
    }

    public String getDescricao() {
        return descricao;
    }
}
