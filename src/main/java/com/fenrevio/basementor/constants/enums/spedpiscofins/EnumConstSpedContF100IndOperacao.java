package com.fenrevio.basementor.constants.enums.spedpiscofins;

/**
 * Operation indicator of register F100 of EFD-Contribuições (IND_OPER): 0 purchase with credit, 1 revenue subject to
 * payment, 2 revenue not subject to payment.
 */
public enum EnumConstSpedContF100IndOperacao {

    OPERACAO_AQ_SUJ_INCIDENCIA_0(0, "Operação representativa de aquisição, custos, despesa ou encargos sujeita à incidência de crédito"),
    OPERACAO_REP_REC_AUF_SUJ_PAG_1(1, "Operação representativa de receita auferida sujeita ao pagamento da contribuição"),
    OPERACAO_REP_REC_AUF__NAO_SUJ_PAG_2(2, "Operação representativa de receita auferida não sujeita ao pagamento da contribuição");

    public final short value;
    private final String descricao;

    EnumConstSpedContF100IndOperacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstSpedContF100IndOperacao get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstSpedContF100IndOperacao e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
