package com.fenrevio.basementor.constants.enums.evento;


public enum EnumConstTipoCalculoEvento {

    CALCULO_ADIANTAMENTO_13O(0, "Calculo adiantamento 13o"),
    CALCULO_ADIANTAMENTO_SALARIO(1, "Calculo adiantamento salario"),
    CALCULO_DEC_13O(2, "Calculo dec 13o"),
    CALCULO_FERIAS(3, "Calculo ferias"),
    CALCULO_FOLHA_COMPLEMENTAR(4, "Calculo folha complementar"),
    CALCULO_FOLHA_COMPLEMENTAR_DEC(5, "Calculo folha complementar dec"),
    CALCULO_FOLHA_DE_PAGAMENTO(6, "Calculo folha de pagamento"),
    CALCULO_RESCISAO(7, "Calculo rescisao");

    public final short value;
    private final String descricao;

    EnumConstTipoCalculoEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public Short getValue() {
        return value;
    }
}
