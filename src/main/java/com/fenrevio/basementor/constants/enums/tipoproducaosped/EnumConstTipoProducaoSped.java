package com.fenrevio.basementor.constants.enums.tipoproducaosped;


public enum EnumConstTipoProducaoSped {

    PRODUCAO_EXTERNA_INDUSTRIALIZACAO(0, "Producao externa industrializacao"),
    PRODUCAO_INTERNA_REPARO(1, "Producao interna reparo");

    public final short value;
    private final String descricao;

    EnumConstTipoProducaoSped(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public boolean isDesmancheOuProdConjunt() {
        // DRAFT-BODY
        return false;
    }

    public static EnumConstTipoProducaoSped get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
