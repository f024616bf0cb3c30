package com.fenrevio.basementor.constants.enums.nfe;


public enum EnumConstTipoEventoNFe {

    CANCELAMENTO(0, "Cancelamento"),
    CIENCIA_OPERACAO(1, "Ciencia operacao"),
    CONFIRMACAO_OPERACAO(2, "Confirmacao operacao"),
    DESCONHECIMENTO_OPERACAO(3, "Desconhecimento operacao"),
    OPERACAO_NAO_REALIZADA(4, "Operacao nao realizada");

    public final short value;
    private final String descricao;

    EnumConstTipoEventoNFe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Double getValue() {
        // DRAFT-BODY
        return null;
    }

    public static String getByCodigo(String texto) {
        // DRAFT-BODY
        return null;
    }
}
