/*
 * Stand-in for org.jboleto.JBoleto of the JBoleto library, which no Maven registry serves.
 * Written from its callers in this project (SCompGerarBoletoPDFCNAB): only the members they use.
 */
package org.jboleto;

import org.jboleto.bancos.Banco;
import org.jboleto.bancos.BancoDoBrasil;
import org.jboleto.bancos.Bradesco;
import org.jboleto.bancos.CaixaEconomica;
import org.jboleto.bancos.Itau;
import org.jboleto.bancos.Santander;
import org.jboleto.bancos.Sicoob;
import org.jboleto.control.JasperGenerator;
import org.jboleto.exceptions.BoletoException;

/**
 * One boleto of a bean: the bank that issues it decides the layout of the bar code's free field
 * (the account's bank may differ when a correspondent bank issues it). addBoleto computes the
 * bank's fields into the bean and draws the boleto into the generator.
 */
public class JBoleto {

    private final JasperGenerator generator;
    private final JBoletoBean bean;
    private final int bancoConta;
    private final Banco banco;

    public JBoleto(JasperGenerator generator, JBoletoBean bean, int bancoConta, int bancoEmissao) {
        this.generator = generator;
        this.bean = bean;
        this.bancoConta = bancoConta;
        this.banco = criarBanco(bean, bancoEmissao);
    }

    /**
     * The banks with a supported layout: Banco do Brasil, Santander, Caixa, Bradesco, Itaú and
     * Sicoob.
     */
    private static Banco criarBanco(JBoletoBean bean, int numero) {
        switch (numero) {
            case 1:
                return new BancoDoBrasil(bean);
            case 33:
                return new Santander(bean);
            case 104:
                return new CaixaEconomica(bean);
            case 237:
                return new Bradesco(bean);
            case 341:
                return new Itau(bean);
            case 756:
                return new Sicoob(bean);
            default:
                throw new BoletoException("Banco sem layout de boleto suportado: " + numero);
        }
    }

    /**
     * Fills the bean with the bank's fields (bar code, typeable line, due date factor, nosso
     * número check digit and printed forms, bank number) and adds the boleto to the generator,
     * which draws it and writes the image of its bar code.
     */
    public void addBoleto() {
        bean.setCodigoBarras(banco.getCodigoBarras());
        bean.setLinhaDigitavel(banco.getLinhaDigitavel());
        bean.setFatorVencimento(banco.getFatorVencimento());
        bean.setDvNossoNumero(banco.getDvNossoNumero());
        bean.setNossoNumeroFormato(banco.getNossoNumeroFormatado());
        bean.setAgenciaCodCedenteFormato(banco.getAgenciaCodCedenteFormatado());
        if (bean.getNrBanco() == null || bean.getNrBanco().isBlank()) {
            bean.setNrBanco(String.valueOf(bancoConta));
        }
        generator.addBoleto(bean, banco);
    }

    /**
     * The issuing bank's layout of this boleto.
     */
    public Banco getBanco() {
        return banco;
    }
}
