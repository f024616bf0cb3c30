package com.fenrevio.basementor.constants.enums.rps;

/**
 * Kind of RPS (ABRASF tipo): 1 RPS, 2 mixed invoice (nota fiscal conjugada), 3 coupon. The value is the code of
 * the TipoRps record.
 */
public enum EnumConstTipoRpsNFSeNac {

    RPS(1, "Recibo provisório de serviços"),
    RPS_MISTA(2, "Nota fiscal conjugada (mista)"),
    CUPOM(3, "Cupom");

    public final short value;
    private final String descricao;

    EnumConstTipoRpsNFSeNac(int value, String descricao) {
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
