package com.fenrevio.basementor.constants.enums.bem.parametrizacaocodigobem;


public enum EnumConstTipoItemParametrizacaoCodigoBem {

    TIPO_LETRA_VARIAVEL(0, "Tipo letra variavel"),
    TIPO_NUMERO(1, "Tipo numero"),
    TIPO_TEXTO_LIVRE(2, "Tipo texto livre"),
    TIPO_TIPO_BEM(3, "Tipo tipo bem");

    public final short value;
    private final String descricao;

    EnumConstTipoItemParametrizacaoCodigoBem(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
