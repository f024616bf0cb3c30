/*
 * Turns a PisCofinsParams into a PisCofinsCalculado. The two-digit CST read from the incidence
 * constant's name selects one of three paths: no charge, per unit or percentage. PIS, COFINS and
 * their ST forms are then each filled only when their calculation type allows it. PIS ST reuses
 * the PIS base and COFINS ST the COFINS base. Amounts pass through valor for the minimum check,
 * and bases and amounts both go through the shared rounding.
 */
package com.fenrevio.basementorrules.impostos.piscofins;

import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaCofins;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstTipoCalcPisCofins;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.EnumExcepImpostoPisCofins;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorrules.impostos.UtilImpostos;
import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsCalculado;
import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsParams;

import java.util.Arrays;
import java.util.List;

/**
 * PIS and COFINS by NF-e situation code (CST): taxable codes charge the rate over the base (or
 * per unit for CST 03), the others (zero rate, exempt, suspended, without credit...) charge
 * nothing.
 */
public class CompImpostoPisCofins {

    /**
     * Codes charged as a percentage of the base: taxable exits and entries with credit.
     */
    private static final List<String> TRIBUTADOS = Arrays.asList("01", "02", "49", "50", "51", "52", "53", "54", "55", "56", "99");
    private static final List<String> SEM_VALOR = Arrays.asList("04", "05", "06", "07", "08", "09",
            "60", "61", "62", "63", "64", "65", "66", "67", "70", "71", "72", "73", "74", "75", "98");

    private CompImpostoPisCofins() {
    }

    /**
     * Throws when the code is missing or unknown. Each contribution below its minimum is not
     * charged; values are rounded to 2 places.
     */
    public static PisCofinsCalculado calcularPisCofins(PisCofinsParams p) throws ExceptionImpostoPisCofins {
        // Null when the incidence is null or its name does not end in two digits, so both cases
        // fail here with the same exception.
        String cst = codigo(p.getIncidencia());
        if (cst == null) {
            throw new ExceptionImpostoPisCofins(EnumExcepImpostoPisCofins.INCIDENCIA_NAO_MAPEADA_CALC, p.getIncidencia());
        }
        PisCofinsCalculado calc = new PisCofinsCalculado();
        // CST 03 is always per unit, while a taxed code is per unit only when the params say SIM.
        // For example, CST 01 with the flag charges quantity x rate.
        boolean quantidade = "03".equals(cst) || (TRIBUTADOS.contains(cst) && p.isTributadoQuantidade());
        // Reached only by codes in neither path: the zero-charge list returns the empty result
        // early, and anything else, such as a two-digit code absent from both lists, throws.
        if (!quantidade && !TRIBUTADOS.contains(cst)) {
            if (SEM_VALOR.contains(cst)) {
                return calc;
            }
            throw new ExceptionImpostoPisCofins(EnumExcepImpostoPisCofins.INCIDENCIA_NAO_MAPEADA_CALC, p.getIncidencia());
        }
        // Per unit, both bases are the quantity, so the deduction and addition flags of the params
        // are ignored.
        double bcPis = quantidade ? p.getQuantidade() : p.getBaseCalculoPis();
        double bcCofins = quantidade ? p.getQuantidade() : p.getBaseCalculoCofins();
        if (calcula(p.getTipoCalcPis())) {
            calc.setAliquotaPis(p.getAliquotaPis());
            calc.setValorBCPis(round(bcPis));
            calc.setValorPis(valor(bcPis, p.getAliquotaPis(), quantidade, p.getValorMinimoPis()));
        }
        if (calcula(p.getTipoCalcCofins())) {
            calc.setAliquotaCofins(p.getAliquotaCofins());
            calc.setValorBCCofins(round(bcCofins));
            calc.setValorCofins(valor(bcCofins, p.getAliquotaCofins(), quantidade, p.getValorMinimoCofins()));
        }
        // An ST rate of 0 leaves the ST fields at their zero defaults even when its type asks for
        // calculation.
        if (calcula(p.getTipoCalcPisST()) && p.getAliquotaPisST() > 0.0) {
            calc.setAliquotaPisST(p.getAliquotaPisST());
            calc.setValorBCPisST(round(bcPis));
            calc.setValorPisST(valor(bcPis, p.getAliquotaPisST(), quantidade, p.getValorMinimoPisST()));
        }
        if (calcula(p.getTipoCalcCofinsST()) && p.getAliquotaCofinsST() > 0.0) {
            calc.setAliquotaCofinsST(p.getAliquotaCofinsST());
            calc.setValorBCCofinsST(round(bcCofins));
            calc.setValorCofinsST(valor(bcCofins, p.getAliquotaCofinsST(), quantidade, p.getValorMinimoCofinsST()));
        }
        return calc;
    }

    /**
     * The situation code (CST) of the constant: the digits its name ends with, e.g.
     * OUTRAS_OPERACOES_99 gives "99".
     */
    static String codigo(EnumConstNFeIncidenciaCofins incidencia) {
        if (incidencia == null) {
            return null;
        }
        String nome = incidencia.name();
        // With no underscore, lastIndexOf gives -1 and the whole name is kept, which then fails
        // the two-digit test.
        String cst = nome.substring(nome.lastIndexOf('_') + 1);
        return cst.matches("\\d{2}") ? cst : null;
    }

    private static boolean calcula(EnumConstTipoCalcPisCofins tipo) {
        return tipo != EnumConstTipoCalcPisCofins.NAO_CALCULAR;
    }

    /**
     * Percent mode divides by 100: base 1000 at 1.65 gives 16.5, while 10 units at 0.1 per unit
     * give 1.0. A result below the minimum becomes 0 (16.5 against a minimum of 20 gives 0), so
     * the minimum is a threshold, not a floor.
     */
    private static double valor(double base, double aliquota, boolean porQuantidade, double minimo) {
        double v = porQuantidade ? base * aliquota : base * aliquota / 100.0;
        return v < minimo ? 0.0 : round(v);
    }

    private static double round(double v) {
        return UtilImpostos.arredondar(v, null);
    }
}
