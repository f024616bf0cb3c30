/*
 * Part of the stand-in for the JBoleto library (org.jboleto), which no Maven registry serves.
 * The free field follows the bank's published boleto layout.
 */
package org.jboleto.bancos;

import org.jboleto.JBoletoBean;

/**
 * Caixa Econômica Federal (104), SIGCB: the beneficiary code (6) and its check digit, the 15-digit
 * sequence of the nosso número split 3/3/9 around the constants 1 (registered) and 4 (issued by
 * the beneficiary), and the free field's own check digit.
 */
public class CaixaEconomica extends Banco {

    public CaixaEconomica(JBoletoBean bean) {
        super(bean, 104);
    }

    private String codigoBeneficiario() {
        String codigo = digitos(bean.getCodigoFornecidoAgencia()).isEmpty() ? bean.getCodCliente() : bean.getCodigoFornecidoAgencia();
        return zeros(obrigatorio(codigo, "código do beneficiário"), 6);
    }

    private String sequencia() {
        String nosso = digitos(obrigatorio(bean.getNossoNumero(), "nosso número"));
        if (nosso.length() == 17 && (nosso.startsWith("14") || nosso.startsWith("24"))) {
            nosso = nosso.substring(2);
        }
        return zeros(nosso.replaceFirst("^0+", ""), 15);
    }

    /**
     * Modulo 11 with weights 2..9 from the right; a result above 9 gives 0.
     */
    private static int dv(String numero) {
        int dv = 11 - (somaPesos2a9(numero) % 11);
        return dv > 9 ? 0 : dv;
    }

    @Override
    protected String getCampoLivre() {
        String ben = codigoBeneficiario();
        String seq = sequencia();
        String campo = ben + dv(ben) + seq.substring(0, 3) + "1" + seq.substring(3, 6) + "4" + seq.substring(6, 15);
        return campo + dv(campo);
    }

    @Override
    public String getDvNossoNumero() {
        return String.valueOf(dv("14" + sequencia()));
    }

    @Override
    public String getNossoNumeroFormatado() {
        return "14" + sequencia() + "-" + getDvNossoNumero();
    }

    @Override
    public String getAgenciaCodCedenteFormatado() {
        String ben = codigoBeneficiario();
        return zeros(bean.getAgencia(), 4) + " / " + ben + "-" + dv(ben);
    }
}
