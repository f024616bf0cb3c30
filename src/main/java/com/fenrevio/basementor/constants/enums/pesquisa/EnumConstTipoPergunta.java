package com.fenrevio.basementor.constants.enums.pesquisa;

/**
 * Whether the answers of a question type are added to the survey total (TipoPergunta.contabiliza).
 */
public enum EnumConstTipoPergunta {

    NAO_CONTABILIZA(0, "Não contabiliza"),
    CONTABILIZA(1, "Contabiliza");

    public final short value;
    private final String descricao;

    EnumConstTipoPergunta(int value, String descricao) {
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
