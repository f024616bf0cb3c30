/*
 * Lists six restriction codes, numbered 0 to 5 in declaration order, each paired with a Portuguese
 * message describing the restriction.
 */
package com.fenrevio.basementor.constants.enums.pessoa;

/**
 * Restrictions the financial analysis of a person reports (mobile statistics of a person).
 */
public enum EnumConstAnaliseFinPessoa {

    CLIENTE_INABILITADO_PARA_COMPRA(0, "Cliente inabilitado para compra"),
    DATA_LIBERACAO_EXPIRADA(1, "Data de liberação do limite expirada"),
    CLIENTE_POSSUI_TITULOS_VENCIDOS(2, "Cliente possui títulos vencidos"),
    CLIENTE_POSSUI_CHEQUES_DEVOLVIDOS(3, "Cliente possui cheques devolvidos"),
    /**
     * Codes 4 and 5 separate an insufficient overall credit limit from an insufficient financial
     * credit limit.
     */
    LIMITE_CREDITO_INFERIOR(4, "Limite de crédito insuficiente"),
    LIMITE_CREDITO_FINANCEIRO_INFERIOR(5, "Limite de crédito financeiro insuficiente");

    public final short value;
    private final String descricao;

    EnumConstAnaliseFinPessoa(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Boxes the short code so it can be returned as Short.
     */
    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
