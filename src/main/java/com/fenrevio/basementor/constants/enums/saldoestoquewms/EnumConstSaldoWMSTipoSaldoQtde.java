package com.fenrevio.basementor.constants.enums.saldoestoquewms;


public enum EnumConstSaldoWMSTipoSaldoQtde {

    TIPO_SALDO_QTQ_MAIOR_0(0, "Tipo saldo qtq maior 0"),
    TIPO_SALDO_QTQ_TUDO(1, "Tipo saldo qtq tudo");

    public final short value;
    private final String descricao;

    EnumConstSaldoWMSTipoSaldoQtde(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
