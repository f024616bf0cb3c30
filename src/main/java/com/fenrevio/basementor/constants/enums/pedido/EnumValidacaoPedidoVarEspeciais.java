package com.fenrevio.basementor.constants.enums.pedido;


public enum EnumValidacaoPedidoVarEspeciais {

    EXP_CHEQUE_DEVOLVIDO_GRUPO_PESSOA(0, "Exp cheque devolvido grupo pessoa"),
    EXP_CHEQUE_DEVOLVIDO_PESSOA(1, "Exp cheque devolvido pessoa"),
    EXP_CHEQUE_NAO_COMPENSADO_GRUPO_PESSOA(2, "Exp cheque nao compensado grupo pessoa"),
    EXP_CHEQUE_NAO_COMPENSADO_PESSOA(3, "Exp cheque nao compensado pessoa"),
    EXP_DATA_ULTIMO_TITULO_CARTORIO(4, "Exp data ultimo titulo cartorio"),
    EXP_DATA_ULTIMO_TITULO_PROTESTO(5, "Exp data ultimo titulo protesto"),
    EXP_DATA_ULTIMO_TITULO_SUSTADO(6, "Exp data ultimo titulo sustado"),
    EXP_DIAS_ULTIMA_COMPRA_CLIENTE(7, "Exp dias ultima compra cliente"),
    EXP_DIAS_VALIDADE_IMA(8, "Exp dias validade ima"),
    EXP_DIAS_VALIDADE_LIMITE(9, "Exp dias validade limite"),
    EXP_DIAS_VALIDADE_LIMITE_GRUPO_PESSOA(10, "Exp dias validade limite grupo pessoa"),
    EXP_INFORMADO_GRUPO_PESSOA(11, "Exp informado grupo pessoa"),
    EXP_LIMITE_DISPONIVEL(12, "Exp limite disponivel"),
    EXP_LIMITE_DISPONIVEL_GRUPO_PESSOA(13, "Exp limite disponivel grupo pessoa"),
    EXP_LIMITE_DISPONIVEL_PEDIDOS_ABERTOS_GR_PESSOA(14, "Exp limite disponivel pedidos abertos gr pessoa"),
    EXP_LIMITE_DISPONIVEL_PEDIDOS_ABERTOS_PESSOA(15, "Exp limite disponivel pedidos abertos pessoa"),
    EXP_PEDIDO_A_PRAZO(16, "Exp pedido a prazo"),
    EXP_PEDIDO_POSSUI_EXP(17, "Exp pedido possui exp"),
    EXP_PEDIDO_POSSUI_NF(18, "Exp pedido possui nf"),
    EXP_SALDO_DEVEDOR_GRUPO_PESSOA(19, "Exp saldo devedor grupo pessoa"),
    EXP_SALDO_DEVEDOR_PESSOA(20, "Exp saldo devedor pessoa"),
    EXP_SALDO_VENCIDO_GRUPO_PESSOA(21, "Exp saldo vencido grupo pessoa"),
    EXP_SALDO_VENCIDO_GRUPO_PESSOA_EXC_DIAS_NAO_UTEIS(22, "Exp saldo vencido grupo pessoa exc dias nao uteis"),
    EXP_SALDO_VENCIDO_PESSOA(23, "Exp saldo vencido pessoa"),
    EXP_SALDO_VENCIDO_PESSOA_EXC_DIAS_NAO_UTEIS(24, "Exp saldo vencido pessoa exc dias nao uteis"),
    EXP_VALOR_PEDIDOS_ABERTOS_GR_PESSOAS(25, "Exp valor pedidos abertos gr pessoas"),
    EXP_VALOR_PEDIDOS_ABERTOS_PESSOA(26, "Exp valor pedidos abertos pessoa"),
    EXP_VALOR_PEDIDOS_GR_SITUACAO_CLIENTE(27, "Exp valor pedidos gr situacao cliente"),
    EXP_VALOR_PEDIDOS_GR_SITUACAO_GR_PESSOAS(28, "Exp valor pedidos gr situacao gr pessoas"),
    EXP_VALOR_PEDIDOS_SITUACAO_CLIENTE(29, "Exp valor pedidos situacao cliente"),
    EXP_VALOR_PEDIDOS_SITUACAO_GR_PESSOAS(30, "Exp valor pedidos situacao gr pessoas");

    public final short value;
    private final String descricao;

    EnumValidacaoPedidoVarEspeciais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static EnumValidacaoPedidoVarEspeciais get(String texto) {
        for (EnumValidacaoPedidoVarEspeciais e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
