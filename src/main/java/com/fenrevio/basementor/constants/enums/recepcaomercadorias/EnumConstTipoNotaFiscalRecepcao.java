package com.fenrevio.basementor.constants.enums.recepcaomercadorias;

/**
 * Kind of invoice whose tax books are regenerated: own invoices or third-party invoices.
 */
public enum EnumConstTipoNotaFiscalRecepcao {

    NOTA_PROPRIA(0, "Nota fiscal própria"),
    NOTA_TERCEIROS(1, "Nota fiscal de terceiros");

    public final short value;
    private final String descricao;

    EnumConstTipoNotaFiscalRecepcao(int value, String descricao) {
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
