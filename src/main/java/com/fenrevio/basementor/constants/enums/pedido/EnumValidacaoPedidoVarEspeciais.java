/*
 * Enumerates the 31 special variable names an order validation expression can reference, each with
 * a Portuguese label, and resolves a raw name to its constant. Each value string equals its
 * constant name. As a result, get behaves like valueOf but ignores case and surrounding spaces,
 * and returns null instead of throwing for an unknown name.
 */
package com.fenrevio.basementor.constants.enums.pedido;

/**
 * Special variables the order validation expressions may use, written between @ markers (e.g.
 * @EXP_SALDO_DEVEDOR_PESSOA@). The value is the variable's name; values computed during an evaluation are kept
 * in the context under it.
 */
public enum EnumValidacaoPedidoVarEspeciais {

    /**
     * Declaration order is the search order of get, but names are unique and matched in full, so
     * reordering does not change its result.
     */
    EXP_VALOR_PEDIDOS_GR_SITUACAO_CLIENTE("EXP_VALOR_PEDIDOS_GR_SITUACAO_CLIENTE", "Valor dos pedidos do cliente no grupo de situações"),
    EXP_VALOR_PEDIDOS_SITUACAO_CLIENTE("EXP_VALOR_PEDIDOS_SITUACAO_CLIENTE", "Valor dos pedidos do cliente na situação"),
    EXP_VALOR_PEDIDOS_ABERTOS_PESSOA("EXP_VALOR_PEDIDOS_ABERTOS_PESSOA", "Valor dos pedidos em aberto da pessoa"),
    EXP_VALOR_PEDIDOS_ABERTOS_GR_PESSOAS("EXP_VALOR_PEDIDOS_ABERTOS_GR_PESSOAS", "Valor dos pedidos em aberto do grupo de pessoas"),
    EXP_LIMITE_DISPONIVEL_PEDIDOS_ABERTOS_PESSOA("EXP_LIMITE_DISPONIVEL_PEDIDOS_ABERTOS_PESSOA", "Limite disponível da pessoa descontados os pedidos em aberto"),
    EXP_LIMITE_DISPONIVEL_PEDIDOS_ABERTOS_GR_PESSOA("EXP_LIMITE_DISPONIVEL_PEDIDOS_ABERTOS_GR_PESSOA", "Limite disponível do grupo de pessoas descontados os pedidos em aberto"),
    EXP_VALOR_PEDIDOS_GR_SITUACAO_GR_PESSOAS("EXP_VALOR_PEDIDOS_GR_SITUACAO_GR_PESSOAS", "Valor dos pedidos do grupo de pessoas no grupo de situações"),
    EXP_VALOR_PEDIDOS_SITUACAO_GR_PESSOAS("EXP_VALOR_PEDIDOS_SITUACAO_GR_PESSOAS", "Valor dos pedidos do grupo de pessoas na situação"),
    EXP_DATA_ULTIMO_TITULO_CARTORIO("EXP_DATA_ULTIMO_TITULO_CARTORIO", "Dias desde o último título em cartório"),
    EXP_DATA_ULTIMO_TITULO_PROTESTO("EXP_DATA_ULTIMO_TITULO_PROTESTO", "Dias desde o último título protestado"),
    EXP_DATA_ULTIMO_TITULO_SUSTADO("EXP_DATA_ULTIMO_TITULO_SUSTADO", "Dias desde o último título sustado"),
    EXP_SALDO_DEVEDOR_PESSOA("EXP_SALDO_DEVEDOR_PESSOA", "Saldo devedor da pessoa"),
    EXP_CHEQUE_DEVOLVIDO_PESSOA("EXP_CHEQUE_DEVOLVIDO_PESSOA", "Cheques devolvidos da pessoa"),
    EXP_CHEQUE_NAO_COMPENSADO_PESSOA("EXP_CHEQUE_NAO_COMPENSADO_PESSOA", "Cheques não compensados da pessoa"),
    EXP_SALDO_VENCIDO_PESSOA("EXP_SALDO_VENCIDO_PESSOA", "Saldo vencido da pessoa"),
    EXP_SALDO_VENCIDO_PESSOA_EXC_DIAS_NAO_UTEIS("EXP_SALDO_VENCIDO_PESSOA_EXC_DIAS_NAO_UTEIS", "Saldo vencido da pessoa, excluídos os dias não úteis"),
    EXP_DIAS_ULTIMA_COMPRA_CLIENTE("EXP_DIAS_ULTIMA_COMPRA_CLIENTE", "Dias desde a última compra do cliente"),
    /**
     * Several names differ only by a suffix, such as this one and
     * EXP_LIMITE_DISPONIVEL_GRUPO_PESSOA. Because get compares whole strings, the shorter name
     * never matches the longer one.
     */
    EXP_LIMITE_DISPONIVEL("EXP_LIMITE_DISPONIVEL", "Limite de crédito disponível da pessoa"),
    EXP_SALDO_DEVEDOR_GRUPO_PESSOA("EXP_SALDO_DEVEDOR_GRUPO_PESSOA", "Saldo devedor do grupo de pessoas"),
    EXP_CHEQUE_DEVOLVIDO_GRUPO_PESSOA("EXP_CHEQUE_DEVOLVIDO_GRUPO_PESSOA", "Cheques devolvidos do grupo de pessoas"),
    EXP_CHEQUE_NAO_COMPENSADO_GRUPO_PESSOA("EXP_CHEQUE_NAO_COMPENSADO_GRUPO_PESSOA", "Cheques não compensados do grupo de pessoas"),
    EXP_SALDO_VENCIDO_GRUPO_PESSOA("EXP_SALDO_VENCIDO_GRUPO_PESSOA", "Saldo vencido do grupo de pessoas"),
    EXP_SALDO_VENCIDO_GRUPO_PESSOA_EXC_DIAS_NAO_UTEIS("EXP_SALDO_VENCIDO_GRUPO_PESSOA_EXC_DIAS_NAO_UTEIS", "Saldo vencido do grupo de pessoas, excluídos os dias não úteis"),
    EXP_LIMITE_DISPONIVEL_GRUPO_PESSOA("EXP_LIMITE_DISPONIVEL_GRUPO_PESSOA", "Limite de crédito disponível do grupo de pessoas"),
    EXP_PEDIDO_POSSUI_NF("EXP_PEDIDO_POSSUI_NF", "Pedido possui nota fiscal"),
    EXP_PEDIDO_POSSUI_EXP("EXP_PEDIDO_POSSUI_EXP", "Pedido possui expedição"),
    EXP_DIAS_VALIDADE_LIMITE("EXP_DIAS_VALIDADE_LIMITE", "Dias de validade do limite de crédito da pessoa"),
    EXP_DIAS_VALIDADE_IMA("EXP_DIAS_VALIDADE_IMA", "Dias de validade do cadastro IMA"),
    EXP_INFORMADO_GRUPO_PESSOA("EXP_INFORMADO_GRUPO_PESSOA", "Pessoa possui grupo de pessoas informado"),
    EXP_DIAS_VALIDADE_LIMITE_GRUPO_PESSOA("EXP_DIAS_VALIDADE_LIMITE_GRUPO_PESSOA", "Dias de validade do limite de crédito do grupo de pessoas"),
    EXP_PEDIDO_A_PRAZO("EXP_PEDIDO_A_PRAZO", "Pedido a prazo");

    /**
     * Changing this literal renames the variable, so expressions written with the old name would
     * no longer resolve through get.
     */
    public final String value;
    private final String descricao;

    EnumValidacaoPedidoVarEspeciais(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the variable whose name is the given one, ignoring case (as isAvailable of the evaluator does), or null
     * when none has it.
     */
    public static EnumValidacaoPedidoVarEspeciais get(String texto) {
        // Checked first because trim() below would throw on null; a null name resolves to null,
        // like an unknown one.
        if (texto == null) {
            return null;
        }
        // Linear scan over values(), which returns a fresh array on each call; with 31 constants,
        // a miss costs 31 comparisons.
        for (EnumValidacaoPedidoVarEspeciais e : values()) {
            // Trims only the argument and ignores case: " exp_pedido_a_prazo " becomes
            // "exp_pedido_a_prazo", which equals EXP_PEDIDO_A_PRAZO ignoring case, so that
            // constant is returned. The @ markers are not stripped here, so "@EXP_PEDIDO_A_PRAZO@"
            // returns null, and so does an empty or blank string.
            if (e.value.equalsIgnoreCase(texto.trim())) {
                return e;
            }
        }
        return null;
    }
}
