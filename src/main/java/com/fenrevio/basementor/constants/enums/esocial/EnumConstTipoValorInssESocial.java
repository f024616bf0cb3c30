package com.fenrevio.basementor.constants.enums.esocial;


public enum EnumConstTipoValorInssESocial {

    BASE_PREVIDENCIA_NORMAL(0, "Base previdencia normal"),
    VALOR_DESC_TRABALHADOR_REC_PREVIDENCIA_SOC(1, "Valor desc trabalhador rec previdencia soc"),
    VALOR_PAGO_SALARIO_FAMILIA(2, "Valor pago salario familia");

    public final short value;
    private final String descricao;

    EnumConstTipoValorInssESocial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public boolean getValue() {
        // DRAFT-BODY
        return false;
    }
}
