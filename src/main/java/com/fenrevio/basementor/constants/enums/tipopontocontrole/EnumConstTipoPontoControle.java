package com.fenrevio.basementor.constants.enums.tipopontocontrole;

/**
 * Control type of a maintenance plan; the value is the identifier of the TipoControle record: periodic (by
 * date), cumulative (by meter) or on demand.
 */
public enum EnumConstTipoPontoControle {

    TIPO_PONTO_PERIODICO(1L, "Periódico"),
    TIPO_PONTO_ACUMULATIVO(2L, "Acumulativo"),
    TIPO_PONTO_DEMANDA(3L, "Por demanda");

    public final long value;
    private final String descricao;

    EnumConstTipoPontoControle(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Long getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
