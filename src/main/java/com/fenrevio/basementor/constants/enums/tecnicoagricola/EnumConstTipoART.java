package com.fenrevio.basementor.constants.enums.tecnicoagricola;

/**
 * How the ART/TRT numbers of an agricultural technician are given (TecnicoAgricolaART.tipoArtTrt): sequential
 * ("S" at WebReceita) or by interval ("I").
 */
public enum EnumConstTipoART {

    NUMERO_SEQUENCIAL(0, "Número sequencial"),
    NUMERO_POR_INTERVALO(1, "Número por intervalo");

    public final short value;
    private final String descricao;

    EnumConstTipoART(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
