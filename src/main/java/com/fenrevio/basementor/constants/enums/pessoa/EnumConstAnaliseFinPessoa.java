package com.fenrevio.basementor.constants.enums.pessoa;


public enum EnumConstAnaliseFinPessoa {

    CLIENTE_INABILITADO_PARA_COMPRA(0, "Cliente inabilitado para compra"),
    CLIENTE_POSSUI_CHEQUES_DEVOLVIDOS(1, "Cliente possui cheques devolvidos"),
    CLIENTE_POSSUI_TITULOS_VENCIDOS(2, "Cliente possui titulos vencidos"),
    DATA_LIBERACAO_EXPIRADA(3, "Data liberacao expirada"),
    LIMITE_CREDITO_FINANCEIRO_INFERIOR(4, "Limite credito financeiro inferior"),
    LIMITE_CREDITO_INFERIOR(5, "Limite credito inferior");

    public final short value;
    private final String descricao;

    EnumConstAnaliseFinPessoa(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
