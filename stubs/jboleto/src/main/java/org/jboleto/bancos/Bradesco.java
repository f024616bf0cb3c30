/*
 * Part of the stand-in for the JBoleto library (org.jboleto), which no Maven registry serves.
 * The free field follows the bank's published boleto layout.
 */
package org.jboleto.bancos;

import org.jboleto.JBoletoBean;

/**
 * Bradesco (237): agency (4), wallet (2), nosso número (11), account (7) and a zero.
 */
public class Bradesco extends Banco {

    public Bradesco(JBoletoBean bean) {
        super(bean, 237);
    }

    private String carteira() {
        return zeros(obrigatorio(bean.getCarteira(), "carteira"), 2);
    }

    private String nossoNumero() {
        return zeros(obrigatorio(bean.getNossoNumero(), "nosso número").replaceFirst("^0+", ""), 11);
    }

    @Override
    protected String getCampoLivre() {
        return zeros(obrigatorio(bean.getAgencia(), "agência"), 4) + carteira() + nossoNumero()
                + zeros(obrigatorio(bean.getContaCorrente(), "conta"), 7) + "0";
    }

    /**
     * Modulo 11 with weights 2..7 from the right over wallet and nosso número; remainder 0 gives
     * 0, remainder 1 prints as "P".
     */
    @Override
    public String getDvNossoNumero() {
        int resto = somaPesos(carteira() + nossoNumero(), 7) % 11;
        if (resto == 0) {
            return "0";
        }
        return resto == 1 ? "P" : String.valueOf(11 - resto);
    }

    @Override
    public String getNossoNumeroFormatado() {
        return carteira() + "/" + nossoNumero() + "-" + getDvNossoNumero();
    }
}
