package com.fenrevio.basementor.constants.enums.opcoespcp;

/**
 * What a simple production-line event generates, per the PCP option PERMITIR_APONTAMENTO_PRODUCAO (0, the
 * default, generates nothing).
 */
public enum EnumConstGerarProducaoEvtSimples {

    GERAR_EVENTO_PRODUCAO(1, "Gerar evento de produção"),
    GERAR_PRE_EVENTO_PRODUCAO(2, "Gerar pré-evento de produção");

    public final short value;
    private final String descricao;

    EnumConstGerarProducaoEvtSimples(int value, String descricao) {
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
