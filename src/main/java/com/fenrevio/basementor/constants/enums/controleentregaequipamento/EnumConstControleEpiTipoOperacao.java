package com.fenrevio.basementor.constants.enums.controleentregaequipamento;

/**
 * Operation of an item of the delivery control of protective equipment (EPI): delivery or return.
 */
public enum EnumConstControleEpiTipoOperacao {

    ENTREGA(0, "Entrega"),
    DEVOLUCAO(1, "Devolução");

    public final short value;
    private final String descricao;

    EnumConstControleEpiTipoOperacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
