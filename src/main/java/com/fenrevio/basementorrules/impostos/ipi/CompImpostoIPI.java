/*
 * Validates an item's IPI situation code against the operation direction, then splits the item's
 * base and IPI amount across the fiscal-book buckets of IPICalculado. calcularIpi reads everything
 * from IPIParams and computes the base and the IPI once. The code then picks which buckets to
 * fill, with the entry-with-credit code 00 going through calcularEntradaTributada, and every
 * amount bucket is rounded at the end. Each call builds a new result, so nothing is shared between
 * calls.
 */
package com.fenrevio.basementorrules.impostos.ipi;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.fornecedor.EnumConstTipoFornecedor;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.EnumExcepImpostoIpi;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorrules.impostos.UtilImpostos;
import com.fenrevio.basementorrules.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorrules.impostos.ipi.model.IPIParams;

/**
 * IPI by NF-e situation code (CST): 00-05 and 49 are entries, 50-55 and 99 exits.
 */
public class CompImpostoIPI {

    /**
     * Only static methods are used; the private constructor stops instantiation.
     */
    private CompImpostoIPI() {
    }

    /**
     * Throws when the incidence is missing or unknown, or when an entry code is used on an exit
     * (or the other way round). Amounts are rounded to 2 places.
     */
    public static IPICalculado calcularIpi(IPIParams p) throws ExceptionImpostoIPI {
        // Both checks come before trim(), which would throw on a null code.
        if (p.getIncidenciaIpi() == null || p.getIncidenciaIpi().getCodigo() == null) {
            throw new ExceptionImpostoIPI(EnumExcepImpostoIpi.INCIDENCIA_NAO_MAPEADA_CALC, p.getIncidenciaIpi());
        }
        String cst = p.getIncidenciaIpi().getCodigo().trim();
        boolean entrada = p.getEntradaSaida() == EnumConstantsMentorEntSaida.ENTRADA;
        // This is a string comparison, which works for two-digit codes: "49".compareTo("50") < 0
        // marks an entry code, while "50" and "99" are exit codes. Trimming first matters, because
        // a padded " 50" would otherwise compare below "50".
        boolean codigoEntrada = cst.compareTo("50") < 0;
        if (entrada && !codigoEntrada) {
            throw new ExceptionImpostoIPI(EnumExcepImpostoIpi.INCIDENCIA_INVALIDA_ENTRADA, p.getIncidenciaIpi());
        }
        if (!entrada && codigoEntrada) {
            throw new ExceptionImpostoIPI(EnumExcepImpostoIpi.INCIDENCIA_INVALIDA_SAIDA, p.getIncidenciaIpi());
        }
        IPICalculado calc = new IPICalculado(p);
        double bc = p.getBaseCalculo();
        // The IPI is computed for every code but used only by 00 and 50. Per quantity, a rate of
        // 1.5 x 4 units = 6.0; by percentage, a base of 200 x 10 / 100 = 20.0.
        double ipi = p.isPorQuantidade() ? p.getAliquotaIPI() * p.getQuantidadeItens() : bc * p.getAliquotaIPI() / 100.0;
        switch (cst) {
            case "00":
                calcularEntradaTributada(p, calc, bc, ipi);
                break;
            case "01":
            case "03":
            case "04":
            case "05":
            case "49":
                calc.setValorIpiOutros(bc);
                break;
            case "02":
                calc.setValorIpiIsento(bc);
                break;
            case "50":
                // With per-quantity taxation the taxed column holds the number of units, not a
                // money base.
                calc.setValorIpiTributado(p.isPorQuantidade() ? p.getQuantidadeItens() : bc);
                calc.setValorIpiIndustria(ipi);
                calc.setAliquotaIpi(p.getAliquotaIPI());
                break;
            case "52":
                calc.setValorIpiIsento(bc);
                break;
            case "51":
            case "53":
            case "54":
            case "55":
            case "99":
                calc.setValorIpiOutros(bc);
                break;
            // Codes that pass the direction check but are not listed above, such as "06" or "56",
            // end here.
            default:
                throw new ExceptionImpostoIPI(EnumExcepImpostoIpi.INCIDENCIA_NAO_MAPEADA_CALC, p.getIncidenciaIpi());
        }
        arredondar(calc);
        return calc;
    }

    /**
     * Entry with credit (CST 00): the credit depends on recovering taxes and on the supplier.
     * An industry gives the full IPI as credit; a trader half of it (presumed credit); without
     * recovery the base goes to "outros" and an industry's IPI is only informed.
     */
    private static void calcularEntradaTributada(IPIParams p, IPICalculado calc, double bc, double ipi) {
        // Any supplier type other than COMERCIO, including null, is handled as an industry.
        boolean recupera = p.getRecuperarTributos() == EnumConstantsMentorSimNao.SIM;
        boolean industria = p.getTipoFornecedor() != EnumConstTipoFornecedor.COMERCIO;
        calc.setAliquotaIpi(p.getAliquotaIPI());
        if (recupera) {
            calc.setValorIpiTributado(bc);
            if (industria) {
                calc.setValorIpiIndustria(ipi);
            } else {
                // The half credit applies only to percentage rates, so an IPI of 20.0 gives 10.0;
                // per-quantity IPI is credited in full.
                calc.setValorIpiComercio(p.isPorQuantidade() ? ipi : ipi * 0.5);
            }
        } else {
            calc.setValorIpiOutros(bc);
            if (industria) {
                calc.setValorIpiObservacao(ipi);
            }
        }
    }

    /**
     * Rounds the six amount buckets with no explicit mode; aliquotaIpi is left as given.
     */
    private static void arredondar(IPICalculado c) {
        c.setValorIpiTributado(UtilImpostos.arredondar(c.getValorIpiTributado(), null));
        c.setValorIpiIndustria(UtilImpostos.arredondar(c.getValorIpiIndustria(), null));
        c.setValorIpiComercio(UtilImpostos.arredondar(c.getValorIpiComercio(), null));
        c.setValorIpiIsento(UtilImpostos.arredondar(c.getValorIpiIsento(), null));
        c.setValorIpiOutros(UtilImpostos.arredondar(c.getValorIpiOutros(), null));
        c.setValorIpiObservacao(UtilImpostos.arredondar(c.getValorIpiObservacao(), null));
    }
}
