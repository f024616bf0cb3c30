package com.fenrevio.basementor.constants.enums.tipoproducaosped;

/**
 * Kind of production for the SPED (TipoProducaoSped.codigo): own production, industrialization by third parties,
 * repair/reprocessing, dismantling, joint production.
 */
public enum EnumConstTipoProducaoSped {

    PRODUCAO_INTERNA(0, "Produção própria"),
    PRODUCAO_EXTERNA_INDUSTRIALIZACAO(1, "Industrialização efetuada por terceiros"),
    PRODUCAO_INTERNA_REPARO(2, "Reprocessamento/reparo de produto"),
    DESMANCHE(3, "Desmontagem de mercadorias"),
    PRODUCAO_CONJUNTA(4, "Produção conjunta");

    public final short value;
    private final String descricao;

    EnumConstTipoProducaoSped(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        return String.valueOf(value);
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoProducaoSped get(Object value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoProducaoSped e : values()) {
            if (String.valueOf(e.value).equals(String.valueOf(value))) {
                return e;
            }
        }
        return null;
    }

    /**
     * Dismantling and joint production, whose costs are apportioned among several products.
     */
    public boolean isDesmancheOuProdConjunt() {
        return this == DESMANCHE || this == PRODUCAO_CONJUNTA;
    }
}
