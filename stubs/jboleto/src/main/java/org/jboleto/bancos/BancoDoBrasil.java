/*
 * Part of the stand-in for the JBoleto library (org.jboleto), which no Maven registry serves.
 * The free field follows the bank's published boleto layout.
 */
package org.jboleto.bancos;

import org.jboleto.JBoletoBean;
import org.jboleto.exceptions.BoletoException;

/**
 * Banco do Brasil (001). The layout depends on the size of the agreement (convênio): with 7 digits
 * the free field is six zeros, the 17-digit nosso número (agreement + 10-digit sequence) and the
 * wallet; with 4 or 6 digits it is the 11-digit nosso número (agreement + sequence), agency (4),
 * account (8) and wallet; a 6-digit agreement whose sequence needs more than 5 digits uses the
 * free nosso número of 17 digits followed by service "21".
 */
public class BancoDoBrasil extends Banco {

    public BancoDoBrasil(JBoletoBean bean) {
        super(bean, 1);
    }

    private String convenio() {
        return digitos(obrigatorio(bean.getNumConvenio(), "convênio"));
    }

    private String sequencia() {
        String nosso = digitos(obrigatorio(bean.getNossoNumero(), "nosso número"));
        String convenio = convenio();
        if (nosso.length() >= 17 && nosso.startsWith(convenio)) {
            nosso = nosso.substring(convenio.length());
        }
        String seq = nosso.replaceFirst("^0+", "");
        return seq.isEmpty() ? "0" : seq;
    }

    /**
     * The nosso número as the bank reads it (11 or 17 digits).
     */
    private String nossoNumeroCompleto() {
        String convenio = convenio();
        String seq = sequencia();
        switch (convenio.length()) {
            case 7:
                return convenio + zeros(seq, 10);
            case 6:
                return seq.length() <= 5 ? convenio + zeros(seq, 5) : zeros(seq, 17);
            case 4:
                return convenio + zeros(seq, 7);
            default:
                throw new BoletoException("Convênio do Banco do Brasil deve ter 4, 6 ou 7 dígitos: " + convenio);
        }
    }

    @Override
    protected String getCampoLivre() {
        String convenio = convenio();
        String nosso = nossoNumeroCompleto();
        String carteira = zeros(obrigatorio(bean.getCarteira(), "carteira"), 2);
        if (convenio.length() == 7) {
            return "000000" + nosso + carteira;
        }
        if (nosso.length() == 17) {
            return convenio + nosso + "21";
        }
        return nosso + zeros(obrigatorio(bean.getAgencia(), "agência"), 4) + zeros(obrigatorio(bean.getContaCorrente(), "conta"), 8) + carteira;
    }

    /**
     * Modulo 11 with weights 9..2 from the right over the 11-digit nosso número; 10 prints as "X".
     * The 17-digit nosso número has no check digit.
     */
    @Override
    public String getDvNossoNumero() {
        String nosso = nossoNumeroCompleto();
        if (nosso.length() != 11) {
            return null;
        }
        int soma = 0;
        int peso = 9;
        for (int i = nosso.length() - 1; i >= 0; i--) {
            soma += (nosso.charAt(i) - '0') * peso;
            peso = peso == 2 ? 9 : peso - 1;
        }
        int resto = soma % 11;
        return resto == 10 ? "X" : String.valueOf(resto);
    }

    @Override
    public String getNossoNumeroFormatado() {
        String dv = getDvNossoNumero();
        return nossoNumeroCompleto() + (dv == null ? "" : "-" + dv);
    }
}
