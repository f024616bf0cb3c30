package com.fenrevio.basementor.constants.enums.opcoesfinanceiras;


public enum EnumConstOpFinanceirasOp {

    AGRUPAR_EMAILS_DESTINATARIO_ENVIAR_BOLETO_EM_MASSA(0, "Agrupar emails destinatario enviar boleto em massa"),
    SEPARAR_CARTEIRA_FINANCEIRA_POR_EMPRESA(1, "Separar carteira financeira por empresa");

    public final short value;
    private final String descricao;

    EnumConstOpFinanceirasOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
