package com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos;


public enum EnumConstOpManutencEquipOp {

    GERAR_DIAGNOSTICO_PEDIDO_PRODUTOS(0, "Gerar diagnostico pedido produtos"),
    TIPO_BAIXA_ESTOQUE(1, "Tipo baixa estoque");

    public final short value;
    private final String descricao;

    EnumConstOpManutencEquipOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
