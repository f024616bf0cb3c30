package com.fenrevio.basementor.constants.enums.titulo;

/**
 * Direction of a title (Titulo.pagRec) as used by the generation of payroll titles: 0 payable, 1 receivable.
 */
public enum EnumConstTituloPagRecRel {

    TIPO_TITULO_PAG(0, "Título a pagar"),
    TIPO_TITULO_REC(1, "Título a receber");

    public final short value;
    private final String descricao;

    EnumConstTituloPagRecRel(int value, String descricao) {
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
