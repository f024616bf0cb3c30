/*
 * Tells whether withheld-tax titles are generated: code 0 does not generate them and code 1
 * generates them in the EFD-Reinf assessment; getValue returns the code as a Short.
 */
package com.fenrevio.basementor.constants.enums.geracaotitulosimpostosretidos;

/**
 * When the titles of withheld taxes are generated.
 */
public enum EnumConstGeracaoTitulosImpostosRetidos {

    NAO_GERAR(0, "Não gerar"),
    GERAR_TITULO_APURACAO_REINF(1, "Gerar na apuração do EFD-Reinf");

    public final short value;
    private final String descricao;

    EnumConstGeracaoTitulosImpostosRetidos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
