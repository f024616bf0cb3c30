/*
 * Codes the kind of Pix key on a bank account, from 0 to 4, where 0 means none was given.
 */
package com.fenrevio.basementor.constants.enums.contafinanceirapessoa;

/**
 * Kind of the Pix key of a bank account.
 */
public enum EnumConstTipoChaveDin {

    NAO_INFORMADO(0, "Não informado"),
    CNPJ(1, "CNPJ"),
    CPF(2, "CPF"),
    EMAIL(3, "E-mail"),
    ALEATORIA(4, "Chave aleatória");

    public final short value;
    private final String descricao;

    EnumConstTipoChaveDin(int value, String descricao) {
        // The int argument is narrowed to short. All of the codes 0 to 4 fit.
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
