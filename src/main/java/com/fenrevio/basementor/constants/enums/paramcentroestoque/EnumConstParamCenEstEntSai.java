package com.fenrevio.basementor.constants.enums.paramcentroestoque;

/**
 * Movement a stock-centre parametrization applies to (ParamCentroEstoque.tipoParamEntSai). Rows with AMBOS (2)
 * match any requested movement; a nature with entradaSaida 1 asks for SAIDA.
 */
public enum EnumConstParamCenEstEntSai {

    ENTRADA(0, "Entrada"),
    SAIDA(1, "Saída"),
    AMBOS(2, "Entrada e saída");

    public final short value;
    private final String descricao;

    EnumConstParamCenEstEntSai(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
