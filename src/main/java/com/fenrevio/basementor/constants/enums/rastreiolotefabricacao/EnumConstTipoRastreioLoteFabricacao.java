package com.fenrevio.basementor.constants.enums.rastreiolotefabricacao;

/**
 * Origin of the entries of manufacturing lots that a lot tracing looks at (DTORastreioLoteFabricacao.tipoOrigem):
 * all entries, third-party invoices, production reports or balance implantations.
 */
public enum EnumConstTipoRastreioLoteFabricacao {

    TODAS_ENTRADAS(0, "Todas as entradas"),
    NOTA_TERCEIROS(1, "Nota fiscal de terceiros"),
    COMUNICADO_PRODUCAO(2, "Comunicado de produção"),
    IMPLANTACAO_SALDOS(3, "Implantação de saldos");

    public final short value;
    private final String descricao;

    EnumConstTipoRastreioLoteFabricacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoRastreioLoteFabricacao get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoRastreioLoteFabricacao e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
