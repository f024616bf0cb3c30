/*
 * Part of the stand-in for the JBoleto library (org.jboleto), which no Maven registry serves.
 * The free field follows the bank's published boleto layout.
 */
package org.jboleto.bancos;

import org.jboleto.JBoletoBean;

/**
 * Santander (033): "9", the beneficiary code (7), the nosso número (12) with its check digit, the
 * IOS (0 for most wallets) and the wallet (3, e.g. 101).
 */
public class Santander extends Banco {

    public Santander(JBoletoBean bean) {
        super(bean, 33);
    }

    private String codigoBeneficiario() {
        String codigo = digitos(bean.getCodCliente()).isEmpty() ? bean.getCodigoFornecidoAgencia() : bean.getCodCliente();
        return zeros(obrigatorio(codigo, "código do beneficiário"), 7);
    }

    private String nossoNumero() {
        return zeros(obrigatorio(bean.getNossoNumero(), "nosso número").replaceFirst("^0+", ""), 12);
    }

    @Override
    protected String getCampoLivre() {
        String ios = digitos(bean.getIos()).isEmpty() ? "0" : digitos(bean.getIos()).substring(0, 1);
        return "9" + codigoBeneficiario() + nossoNumero() + getDvNossoNumero() + ios
                + zeros(obrigatorio(bean.getCarteira(), "carteira"), 3);
    }

    /**
     * Modulo 11 with weights 2..9 from the right; remainder 0 or 1 gives 0, remainder 10 gives 1.
     */
    @Override
    public String getDvNossoNumero() {
        int resto = somaPesos2a9(nossoNumero()) % 11;
        if (resto == 0 || resto == 1) {
            return "0";
        }
        return resto == 10 ? "1" : String.valueOf(11 - resto);
    }

    @Override
    public String getNossoNumeroFormatado() {
        return nossoNumero() + "-" + getDvNossoNumero();
    }

    @Override
    public String getAgenciaCodCedenteFormatado() {
        return zeros(bean.getAgencia(), 4) + " / " + codigoBeneficiario();
    }
}
