package com.fenrevio.basementor.constants.enums.titulo;

/**
 * Direction of a title (Titulo.pagRec): 0 payable, 1 receivable.
 */
public enum EnumConstTituloPagRec {

    TIPO_TITULO_PAG(0, "Título a pagar"),
    TIPO_TITULO_REC(1, "Título a receber");

    public final short value;
    private final String descricao;

    EnumConstTituloPagRec(int value, String descricao) {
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
    public static EnumConstTituloPagRec get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTituloPagRec e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
