package com.fenrevio.basementor.constants.enums.baixatitulo;


public enum EnumConstFormaPagamentoBaixaTitulo {

    ANTECIPADO(0, "Antecipado"),
    BORDERO_COBRANCA(1, "Bordero cobranca"),
    CARTAO_CREDITO(2, "Cartao credito"),
    CARTAO_DEBITO(3, "Cartao debito"),
    CHEQUE(4, "Cheque"),
    CHEQUE_TERCEIROS(5, "Cheque terceiros"),
    COMPENSACAO_TITULOS(6, "Compensacao titulos"),
    CONTA_VALOR(7, "Conta valor"),
    DEVOLUCAO(8, "Devolucao"),
    FALTA_PAGAMENTO(9, "Falta pagamento"),
    TITULO_ANTECIPADO(10, "Titulo antecipado");

    public final short value;
    private final String descricao;

    EnumConstFormaPagamentoBaixaTitulo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public short getValue() {
        return value;
    }

    public static EnumConstFormaPagamentoBaixaTitulo get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumConstFormaPagamentoBaixaTitulo e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
