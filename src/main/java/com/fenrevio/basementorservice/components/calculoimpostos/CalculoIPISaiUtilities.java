/*
 * Computes the IPI breakdown for an outgoing item from an IPI code given as text. getBC builds the
 * base from the product value, with discount, accessory expenses, freight and insurance included
 * or not according to the constructor flags. calcularIpi zeroes a map of seven named amounts,
 * passes it to the routine for the code, then rounds every entry through ToolFormatter with two
 * places. The routines for codes 00 and 50 compute an IPI amount; the others only record the base
 * as exempt or other and reset the rate to zero. In each routine, the product's per-quantity flag
 * chooses between percentage and per-unit handling.
 */
package com.fenrevio.basementorservice.components.calculoimpostos;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.HashMap;

public class CalculoIPISaiUtilities {

    /**
     * Same seven keys as the entry calculator, so both results can be read with the same strings.
     */
    public static final String ALIQUOTA_IPI = "aliquotaIPI";
    public static final String IPI_INDUSTRIA = "ipiIndustria";
    public static final String IPI_ISENTO = "ipiIsento";
    public static final String IPI_OBSERVACAO = "ipiObservacao";
    public static final String IPI_COMERCIO = "ipiComercio";
    public static final String IPI_OUTROS = "ipiOutros";
    public static final String IPI_TRIBUTADO = "ipiTributado";

    /**
     * Stored as Short but filled from primitive shorts, so these are never null here and only the
     * value 1 includes an amount in the base.
     */
    private final Short incluirSeguroBC;
    private final Short incluirFreteBC;
    private final Short incluirDespAcessBC;
    private final Short incluirDescontoBC;

    public CalculoIPISaiUtilities(short incluirSeguroBC, short incluirFreteBC, short incluirDespAcessBC, short incluirDescontoBC) {
        this.incluirSeguroBC = incluirSeguroBC;
        this.incluirFreteBC = incluirFreteBC;
        this.incluirDespAcessBC = incluirDespAcessBC;
        this.incluirDescontoBC = incluirDescontoBC;
    }

    /**
     * Unlike the entry calculator, this handles codes 50 to 55 and 99 as well. An unknown code
     * falls into an empty default and returns zero amounts with the given rate. Rounding here
     * takes no mode argument.
     */
    public HashMap calcularIpi(String codigoIPI, Produto produto, Double aliquotaIpi, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double qtdeTotal, Empresa emp) {
        double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro);
        HashMap h = new HashMap();
        h.put(ALIQUOTA_IPI, 0.0);
        h.put(IPI_COMERCIO, 0.0);
        h.put(IPI_INDUSTRIA, 0.0);
        h.put(IPI_ISENTO, 0.0);
        h.put(IPI_OBSERVACAO, 0.0);
        h.put(IPI_OUTROS, 0.0);
        h.put(IPI_TRIBUTADO, 0.0);
        // Default rate in the result. The routines for exempt or other codes overwrite it with
        // 0.0.
        h.put(ALIQUOTA_IPI, aliquotaIpi);

        // Integer.valueOf parses the code, so "00" and "0" both pick case 0 and non-numeric text
        // throws NumberFormatException. The leading-zero labels are octal literals, but each is
        // below 8 and so equals its decimal value.
        switch (Integer.valueOf(codigoIPI)) {
            case 00:
                // Only code 00 also receives the product value and the company.
                calcularIpi00(baseCalculo, produto, h, aliquotaIpi, vrProdServ, qtdeTotal, emp);
                break;
            case 01:
                calcularIpi01(baseCalculo, produto, h, aliquotaIpi, qtdeTotal);
                break;
            case 02:
                calcularIpi02(baseCalculo, produto, h, aliquotaIpi, qtdeTotal);
                break;
            case 03:
                calcularIpi03(baseCalculo, produto, h, aliquotaIpi, qtdeTotal);
                break;
            case 04:
                calcularIpi04(baseCalculo, produto, h, aliquotaIpi, qtdeTotal);
                break;
            case 05:
                calcularIpi05(baseCalculo, produto, h, aliquotaIpi, qtdeTotal);
                break;
            case 49:
                calcularIpi49(baseCalculo, produto, h, aliquotaIpi, qtdeTotal);
                break;
            case 50:
                calcularIpi50(baseCalculo, produto, h, aliquotaIpi, qtdeTotal);
                break;
            case 51:
                calcularIpi51(baseCalculo, produto, h, aliquotaIpi, qtdeTotal);
                break;
            case 52:
                calcularIpi52(baseCalculo, produto, h, aliquotaIpi, qtdeTotal);
                break;
            case 53:
                calcularIpi53(baseCalculo, produto, h, aliquotaIpi, qtdeTotal);
                break;
            case 54:
                calcularIpi54(baseCalculo, produto, h, aliquotaIpi, qtdeTotal);
                break;
            case 55:
                calcularIpi55(baseCalculo, produto, h, aliquotaIpi, qtdeTotal);
                break;
            case 99:
                calcularIpi99(baseCalculo, produto, h, aliquotaIpi, qtdeTotal);
                break;
            default:
        }

        // Rounding runs after the routine, so a rate already reset to 0.0 is what gets rounded and
        // returned.
        h.put(ALIQUOTA_IPI, ToolFormatter.arrredondarNumero(((Double) h.get(ALIQUOTA_IPI)), 2));
        h.put(IPI_COMERCIO, ToolFormatter.arrredondarNumero(((Double) h.get(IPI_COMERCIO)), 2));
        h.put(IPI_INDUSTRIA, ToolFormatter.arrredondarNumero(((Double) h.get(IPI_INDUSTRIA)), 2));
        h.put(IPI_ISENTO, ToolFormatter.arrredondarNumero(((Double) h.get(IPI_ISENTO)), 2));
        h.put(IPI_OBSERVACAO, ToolFormatter.arrredondarNumero(((Double) h.get(IPI_OBSERVACAO)), 2));
        h.put(IPI_OUTROS, ToolFormatter.arrredondarNumero(((Double) h.get(IPI_OUTROS)), 2));
        h.put(IPI_TRIBUTADO, ToolFormatter.arrredondarNumero(((Double) h.get(IPI_TRIBUTADO)), 2));
        return h;
    }

    /**
     * Taxed exit. With the per-quantity flag at zero the IPI is a percentage of the base: a base
     * of 500 at 5 gives 25. Otherwise aliquotaIpi is an amount per unit, e.g. 2.0 × 12 units = 24,
     * and the returned rate is 0.0 because no percentage applies.
     */
    private void calcularIpi50(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double qtdeTotal) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_TRIBUTADO, baseCalculo);
            h.put(IPI_INDUSTRIA, baseCalculo * (aliquotaIpi / 100));
            h.put(ALIQUOTA_IPI, aliquotaIpi);
        } else {
            h.put(IPI_TRIBUTADO, baseCalculo);
            h.put(IPI_INDUSTRIA, aliquotaIpi * qtdeTotal);
            h.put(ALIQUOTA_IPI, 0.0);
        }
    }

    /**
     * Codes 51 and 53 to 55 put the base under others with rate 0.0. When the per-quantity flag is
     * non-zero, the stored value is the base times the total quantity: a base of 200 and 3 units
     * give 600, not 200.
     */
    private void calcularIpi51(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double qtdeTotal) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_OUTROS, baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        } else {
            h.put(IPI_OUTROS, baseCalculo * qtdeTotal);
            h.put(ALIQUOTA_IPI, 0.0);
        }
    }

    /**
     * Same rule as code 51, but the amount goes under the exempt key.
     */
    private void calcularIpi52(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double qtdeTotal) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_ISENTO, baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        } else {
            h.put(IPI_ISENTO, baseCalculo * qtdeTotal);
            h.put(ALIQUOTA_IPI, 0.0);
        }
    }

    private void calcularIpi53(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double qtdeTotal) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_OUTROS, baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        } else {
            h.put(IPI_OUTROS, baseCalculo * qtdeTotal);
            h.put(ALIQUOTA_IPI, 0.0);
        }
    }

    private void calcularIpi54(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double qtdeTotal) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_OUTROS, baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        } else {
            h.put(IPI_OUTROS, baseCalculo * qtdeTotal);
            h.put(ALIQUOTA_IPI, 0.0);
        }
    }

    private void calcularIpi55(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double qtdeTotal) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_OUTROS, baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        } else {
            h.put(IPI_OUTROS, baseCalculo * qtdeTotal);
            h.put(ALIQUOTA_IPI, 0.0);
        }
    }

    /**
     * Code 99 follows the rule of code 51: the base, or the base times the quantity, goes under
     * others with rate 0.0.
     */
    private void calcularIpi99(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double qtdeTotal) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_OUTROS, baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        } else {
            h.put(IPI_OUTROS, baseCalculo * qtdeTotal);
            h.put(ALIQUOTA_IPI, 0.0);
        }
    }

    /**
     * Matches code 50 except in the per-unit branch. There the rate key is not reset and keeps
     * aliquotaIpi from calcularIpi, so the returned rate is that per-unit amount, rounded.
     */
    private void calcularIpi00(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double valorProdServ, double qtdeTotal, Empresa emp) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_TRIBUTADO, baseCalculo);
            h.put(IPI_INDUSTRIA, baseCalculo * (aliquotaIpi / 100));
            h.put(ALIQUOTA_IPI, aliquotaIpi);
        } else {
            h.put(IPI_TRIBUTADO, baseCalculo);
            h.put(IPI_INDUSTRIA, aliquotaIpi * qtdeTotal);
        }
    }

    /**
     * Codes 01, 03 to 05 and 49 apply the rule of codes 51 to 55: the base, or quantity times base
     * when the per-quantity flag is non-zero, goes under others with the rate set to 0.0.
     */
    private void calcularIpi01(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double qtdeTotal) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_OUTROS, baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        } else {
            h.put(IPI_OUTROS, qtdeTotal * baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        }
    }

    /**
     * Exempt-key counterpart of the code 01 rule.
     */
    private void calcularIpi02(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double qtdeTotal) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_ISENTO, baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        } else {
            h.put(IPI_ISENTO, qtdeTotal * baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        }
    }

    private void calcularIpi03(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double qtdeTotal) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_OUTROS, baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        } else {
            h.put(IPI_OUTROS, qtdeTotal * baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        }
    }

    private void calcularIpi04(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double qtdeTotal) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_OUTROS, baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        } else {
            h.put(IPI_OUTROS, qtdeTotal * baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        }
    }

    private void calcularIpi05(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double qtdeTotal) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_OUTROS, baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        } else {
            h.put(IPI_OUTROS, qtdeTotal * baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        }
    }

    private void calcularIpi49(double baseCalculo, Produto produto, HashMap h, double aliquotaIpi, double qtdeTotal) {
        if (produto.getIpiTributadoQuantidade() == 0) {
            h.put(IPI_OUTROS, baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        } else {
            h.put(IPI_OUTROS, qtdeTotal * baseCalculo);
            h.put(ALIQUOTA_IPI, 0.0);
        }
    }

    /**
     * Same base rule as the entry calculator: product value minus discount, plus accessory
     * expenses, freight and insurance, each only when its flag is 1. With all flags 1, 1000 − 50 +
     * 20 + 30 + 10 = 1010; a discount flag of 0 gives 1060.
     */
    private double getBC(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro) {
        double bc = vrProdServ;
        if ((incluirDescontoBC == null) || (incluirDescontoBC == 1)) {
            bc -= valorDesconto;
        }
        if ((incluirDespAcessBC == null) || (incluirDespAcessBC == 1)) {
            bc += valorDespAcess;
        }
        if ((incluirFreteBC == null) || (incluirFreteBC == 1)) {
            bc += valorFrete;
        }
        if ((incluirSeguroBC == null) || (incluirSeguroBC == 1)) {
            bc += valorSeguro;
        }
        return bc;
    }
}
