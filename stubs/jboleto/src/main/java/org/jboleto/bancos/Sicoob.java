/*
 * Part of the stand-in for the JBoleto library (org.jboleto), which no Maven registry serves.
 * The free field follows the bank's published boleto layout.
 */
package org.jboleto.bancos;

import org.jboleto.JBoletoBean;

/**
 * Sicoob (756): wallet (1), cooperative (4), modality (2, 01 when not given), client code (7),
 * nosso número (7) with its check digit, and the installment (3).
 */
public class Sicoob extends Banco {

    private static final String CONSTANTE = "3197";

    public Sicoob(JBoletoBean bean) {
        super(bean, 756);
    }

    private String cooperativa() {
        return zeros(obrigatorio(bean.getAgencia(), "cooperativa"), 4);
    }

    private String cliente() {
        String codigo = digitos(bean.getCodCliente()).isEmpty() ? bean.getCodigoFornecidoAgencia() : bean.getCodCliente();
        return obrigatorio(codigo, "código do cliente");
    }

    private String nossoNumero() {
        return zeros(obrigatorio(bean.getNossoNumero(), "nosso número").replaceFirst("^0+", ""), 7);
    }

    @Override
    protected String getCampoLivre() {
        String modalidade = digitos(bean.getModalidadeCobranca()).isEmpty() ? "01" : bean.getModalidadeCobranca();
        String parcela = digitos(bean.getNumeroParcela()).isEmpty() ? "1" : bean.getNumeroParcela();
        String carteira = digitos(obrigatorio(bean.getCarteira(), "carteira"));
        return carteira.substring(carteira.length() - 1) + cooperativa() + zeros(modalidade, 2) + zeros(cliente(), 7)
                + nossoNumero() + getDvNossoNumero() + zeros(parcela, 3);
    }

    /**
     * Cooperative (4), client (10) and nosso número (7) times the constant 3197 repeated from the
     * left; remainder 0 or 1 gives 0, else 11 less the remainder.
     */
    @Override
    public String getDvNossoNumero() {
        String base = cooperativa() + zeros(cliente(), 10) + nossoNumero();
        int soma = 0;
        for (int i = 0; i < base.length(); i++) {
            soma += (base.charAt(i) - '0') * (CONSTANTE.charAt(i % 4) - '0');
        }
        int resto = soma % 11;
        return (resto == 0 || resto == 1) ? "0" : String.valueOf(11 - resto);
    }

    @Override
    public String getNossoNumeroFormatado() {
        return nossoNumero() + "-" + getDvNossoNumero();
    }

    @Override
    public String getAgenciaCodCedenteFormatado() {
        return cooperativa() + " / " + zeros(cliente(), 7);
    }
}
