/*
 * Part of the stand-in for the JBoleto library (org.jboleto), which no Maven registry serves.
 * The free field follows the bank's published boleto layout.
 */
package org.jboleto.bancos;

import java.util.Set;

import org.jboleto.JBoletoBean;

/**
 * Itaú (341): wallet (3), nosso número (8) and its DAC, agency (4), account (5) and the agency/
 * account DAC, and "000". The DACs are modulo 10.
 */
public class Itau extends Banco {

    /**
     * Wallets whose nosso número DAC covers only wallet and nosso número.
     */
    private static final Set<String> CARTEIRAS_DAC_SIMPLES = Set.of("126", "131", "146", "150", "168");

    public Itau(JBoletoBean bean) {
        super(bean, 341);
    }

    private String carteira() {
        return zeros(obrigatorio(bean.getCarteira(), "carteira"), 3);
    }

    private String nossoNumero() {
        return zeros(obrigatorio(bean.getNossoNumero(), "nosso número").replaceFirst("^0+", ""), 8);
    }

    private String agencia() {
        return zeros(obrigatorio(bean.getAgencia(), "agência"), 4);
    }

    private String conta() {
        return zeros(obrigatorio(bean.getContaCorrente(), "conta"), 5);
    }

    @Override
    protected String getCampoLivre() {
        return carteira() + nossoNumero() + getDvNossoNumero() + agencia() + conta() + modulo10(agencia() + conta()) + "000";
    }

    @Override
    public String getDvNossoNumero() {
        if (CARTEIRAS_DAC_SIMPLES.contains(carteira())) {
            return String.valueOf(modulo10(carteira() + nossoNumero()));
        }
        return String.valueOf(modulo10(agencia() + conta() + carteira() + nossoNumero()));
    }

    @Override
    public String getNossoNumeroFormatado() {
        return carteira() + "/" + nossoNumero() + "-" + getDvNossoNumero();
    }

    @Override
    public String getAgenciaCodCedenteFormatado() {
        return agencia() + " / " + conta() + "-" + modulo10(agencia() + conta());
    }
}
