package com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos;


public enum EnumConstTipoDataUltimaManutencao {

    PESQUISAR_POR_DATA_FINALIZACAO(0, "Pesquisar por data finalizacao");

    public final short value;
    private final String descricao;

    EnumConstTipoDataUltimaManutencao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
