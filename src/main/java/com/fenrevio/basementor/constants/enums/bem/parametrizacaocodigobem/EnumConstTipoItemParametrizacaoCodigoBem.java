package com.fenrevio.basementor.constants.enums.bem.parametrizacaocodigobem;

/**
 * Kind of a part of the code pattern of a fixed asset (parametrização do código do bem).
 */
public enum EnumConstTipoItemParametrizacaoCodigoBem {

    TIPO_LETRA_VARIAVEL(0, "Letra variável"),
    TIPO_TEXTO_LIVRE(1, "Texto livre"),
    TIPO_NUMERO(2, "Número"),
    TIPO_TIPO_BEM(3, "Tipo do bem");

    public final short value;
    private final String descricao;

    EnumConstTipoItemParametrizacaoCodigoBem(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
