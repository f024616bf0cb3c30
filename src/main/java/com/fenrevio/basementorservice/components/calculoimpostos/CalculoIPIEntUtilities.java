/*
 * Computes the IPI breakdown for an incoming item. A base is built from the product value, with
 * discount, accessory expenses, freight and insurance each included or not. The IPI incidence code
 * from the fiscal model then picks a routine that fills a map of seven named amounts. calcularIpi
 * starts every key at zero, lets one code routine overwrite some entries, and then rounds all
 * seven with the caller's rounding mode. The four inclusion flags are fixed at construction and
 * read only by getBC, so one instance applies the same base rule to every call.
 */
package com.fenrevio.basementorservice.components.calculoimpostos;

import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.HashMap;

public class CalculoIPIEntUtilities {

    /**
     * Keys of the map returned by calcularIpi. CalculoIPISaiUtilities declares the same seven
     * strings, so both results are read with the same keys.
     */
    public static final String ALIQUOTA_IPI = "aliquotaIPI";
    public static final String IPI_INDUSTRIA = "ipiIndustria";
    public static final String IPI_ISENTO = "ipiIsento";
    public static final String IPI_OBSERVACAO = "ipiObservacao";
    public static final String IPI_COMERCIO = "ipiComercio";
    public static final String IPI_OUTROS = "ipiOutros";
    public static final String IPI_TRIBUTADO = "ipiTributado";

    /**
     * Base-inclusion flags: null or 1 puts the matching amount into the base, and any other value
     * leaves it out (see getBC).
     */
    private final Short incluirSeguroBC;
    private final Short incluirFreteBC;
    private final Short incluirDespAcessBC;
    private final Short incluirDescontoBC;

    public CalculoIPIEntUtilities(Short incluirSeguroBC, Short incluirFreteBC, Short incluirDespAcessBC, Short incluirDescontoBC) {
        this.incluirSeguroBC = incluirSeguroBC;
        this.incluirFreteBC = incluirFreteBC;
        this.incluirDespAcessBC = incluirDespAcessBC;
        this.incluirDescontoBC = incluirDescontoBC;
    }

    /**
     * Returns a raw HashMap of Double values under the keys above. Any code other than 00 to 05 or
     * 49 throws an Exception instead of returning zeros.
     */
    public HashMap calcularIpi(ModeloFiscalIpi modeloFiscalIpi, UnidadeFatFornecedor fornecedor, Produto produto, Double aliquotaIpi, short modoArredondamento, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double quantidadeTotal) throws Exception {
        String codigoIPI = modeloFiscalIpi.getIncidenciaIpi().getCodigo();
        double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro);
        // Every key starts at 0.0, so the seven rounding steps below always find a value and a
        // routine that writes nothing still yields a full map of zeros.
        HashMap h = new HashMap();
        h.put(ALIQUOTA_IPI, 0.0);
        h.put(IPI_COMERCIO, 0.0);
        h.put(IPI_INDUSTRIA, 0.0);
        h.put(IPI_ISENTO, 0.0);
        h.put(IPI_OBSERVACAO, 0.0);
        h.put(IPI_OUTROS, 0.0);
        h.put(IPI_TRIBUTADO, 0.0);
        // Replaces the zero just stored for the rate, so the rate comes back as given, only
        // rounded.
        h.put(ALIQUOTA_IPI, aliquotaIpi);

        // Integer.valueOf parses the text code, so "00" and "0" both select case 0 and non-numeric
        // text throws NumberFormatException. The leading-zero labels are octal literals, but each
        // is below 8 and so equals its decimal value.
        switch (Integer.valueOf(codigoIPI)) {
            case 00:
                // Only code 00 receives the per-quantity flag and the total quantity, because only
                // its routine computes an IPI amount.
                calcularIpi00(modeloFiscalIpi, baseCalculo, fornecedor, produto, h, aliquotaIpi, produto.getIpiTributadoQuantidade(), quantidadeTotal);
                break;
            case 01:
                calcularIpi01(modeloFiscalIpi, baseCalculo, fornecedor, produto, h, aliquotaIpi);
                break;
            case 02:
                calcularIpi02(modeloFiscalIpi, baseCalculo, fornecedor, produto, h, aliquotaIpi);
                break;
            case 03:
                calcularIpi03(modeloFiscalIpi, baseCalculo, fornecedor, produto, h, aliquotaIpi);
                break;
            case 04:
                calcularIpi04(modeloFiscalIpi, baseCalculo, fornecedor, produto, h, aliquotaIpi);
                break;
            case 05:
                calcularIpi05(modeloFiscalIpi, baseCalculo, fornecedor, produto, h, aliquotaIpi);
                break;
            case 49:
                calcularIpi49(modeloFiscalIpi, baseCalculo, fornecedor, produto, h, aliquotaIpi);
                break;
            default:
                throw new Exception("O sistema não contempla este tipo de IPI na Entrada.");
        }
        // Rounding happens once, after the routine, so products such as base times rate keep full
        // precision until here.
        h.put(ALIQUOTA_IPI, ToolFormatter.arrredondarNumero(((Double) h.get(ALIQUOTA_IPI)), 2, modoArredondamento));
        h.put(IPI_COMERCIO, ToolFormatter.arrredondarNumero(((Double) h.get(IPI_COMERCIO)), 2, modoArredondamento));
        h.put(IPI_INDUSTRIA, ToolFormatter.arrredondarNumero(((Double) h.get(IPI_INDUSTRIA)), 2, modoArredondamento));
        h.put(IPI_ISENTO, ToolFormatter.arrredondarNumero(((Double) h.get(IPI_ISENTO)), 2, modoArredondamento));
        h.put(IPI_OBSERVACAO, ToolFormatter.arrredondarNumero(((Double) h.get(IPI_OBSERVACAO)), 2, modoArredondamento));
        h.put(IPI_OUTROS, ToolFormatter.arrredondarNumero(((Double) h.get(IPI_OUTROS)), 2, modoArredondamento));
        h.put(IPI_TRIBUTADO, ToolFormatter.arrredondarNumero(((Double) h.get(IPI_TRIBUTADO)), 2, modoArredondamento));
        return h;
    }

    /**
     * Splits on whether the model recovers IPI (flag 1) and on supplier type (1 industry, 0
     * trade). With recovery, the base goes to the taxed key and the IPI to the industry or trade
     * key. Without recovery, the base goes to others and, for an industry supplier, the IPI to the
     * observation key. A non-zero per-quantity flag treats aliquotaIpi as an amount per unit times
     * quantidade rather than a percentage. A null model, supplier or product leaves the map at
     * zeros.
     */
    private void calcularIpi00(ModeloFiscalIpi modeloFiscalIpi, Double baseCalculo, UnidadeFatFornecedor fornecedor, Produto produto, HashMap h, Double aliquotaIpi, Short ipiTributadoQtde, Double quantidade) {
        if (modeloFiscalIpi == null || fornecedor == null || produto == null) {
            return;
        }
        // A null recovery flag counts as no recovery. The null test runs first because the
        // comparison would otherwise unbox null.
        boolean recTributos = modeloFiscalIpi.getRecuperarTributosIPI() != null && modeloFiscalIpi.getRecuperarTributosIPI() == 1;
        boolean fornIndustria = fornecedor.getFornecedor().getTipo() == 1;
        boolean fornComercio = fornecedor.getFornecedor().getTipo() == 0;

        if (recTributos && fornIndustria) {
            h.put(IPI_TRIBUTADO, baseCalculo);
            if (ipiTributadoQtde != null && !ipiTributadoQtde.equals((short) 0)) {
                h.put(IPI_INDUSTRIA, aliquotaIpi * quantidade);
            } else {
                // Percentage case: a base of 1000 at rate 10 gives 1000 × 0.10 = 100.
                h.put(IPI_INDUSTRIA, baseCalculo * (aliquotaIpi / 100));
            }

        } else if (recTributos && fornComercio) {
            h.put(IPI_TRIBUTADO, baseCalculo);
            if (ipiTributadoQtde != null && !ipiTributadoQtde.equals((short) 0)) {
                h.put(IPI_COMERCIO, aliquotaIpi * quantidade);
            } else {
                //Só metade do IPI passa a ser compensado
                h.put(IPI_COMERCIO, baseCalculo * (aliquotaIpi / 100) * 0.5);
            }

        } else if (!recTributos && fornIndustria) {
            h.put(IPI_OUTROS, baseCalculo);
            if (ipiTributadoQtde != null && !ipiTributadoQtde.equals((short) 0)) {
                h.put(IPI_OBSERVACAO, aliquotaIpi * quantidade);
            } else {
                h.put(IPI_OBSERVACAO, baseCalculo * (aliquotaIpi / 100));
            }

        } else if (!recTributos && fornComercio || fornecedor.getFornecedor().getTipoEpp().equals((short) 1)) {
            h.put(IPI_OUTROS, baseCalculo);
        }
    }

    /**
     * Codes 01 to 05 and 49 only record the base: under exempt for code 02 and under others for
     * the rest. No IPI amount is computed, so the IPI keys stay zero.
     */
    private void calcularIpi01(ModeloFiscalIpi modeloFiscalIpi, double baseCalculo, UnidadeFatFornecedor fornecedor, Produto produto, HashMap h, double aliquotaIpi) {
        h.put(IPI_OUTROS, baseCalculo);
    }

    private void calcularIpi02(ModeloFiscalIpi modeloFiscalIpi, double baseCalculo, UnidadeFatFornecedor fornecedor, Produto produto, HashMap h, double aliquotaIpi) {
        h.put(IPI_ISENTO, baseCalculo);
    }

    private void calcularIpi03(ModeloFiscalIpi modeloFiscalIpi, double baseCalculo, UnidadeFatFornecedor fornecedor, Produto produto, HashMap h, double aliquotaIpi) {
        h.put(IPI_OUTROS, baseCalculo);
    }

    private void calcularIpi04(ModeloFiscalIpi modeloFiscalIpi, double baseCalculo, UnidadeFatFornecedor fornecedor, Produto produto, HashMap h, double aliquotaIpi) {
        h.put(IPI_OUTROS, baseCalculo);
    }

    private void calcularIpi05(ModeloFiscalIpi modeloFiscalIpi, double baseCalculo, UnidadeFatFornecedor fornecedor, Produto produto, HashMap h, double aliquotaIpi) {
        h.put(IPI_OUTROS, baseCalculo);
    }

    private void calcularIpi49(ModeloFiscalIpi modeloFiscalIpi, double baseCalculo, UnidadeFatFornecedor fornecedor, Produto produto, HashMap h, double aliquotaIpi) {
        h.put(IPI_OUTROS, baseCalculo);
    }

    /**
     * Starts from the product value, subtracts the discount, then adds accessory expenses, freight
     * and insurance, each only when its flag is null or 1. With all flags null, 1000 − 50 + 20 +
     * 30 + 10 = 1010; with the freight flag 0 the result is 980. Each null test comes first so a
     * null Short is never unboxed.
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
