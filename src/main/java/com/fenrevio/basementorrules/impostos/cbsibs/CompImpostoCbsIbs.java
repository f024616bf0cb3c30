package com.fenrevio.basementorrules.impostos.cbsibs;

import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementorrules.impostos.UtilImpostos;
import com.fenrevio.basementorrules.impostos.cbsibs.model.CbsIbsCalculado;
import com.fenrevio.basementorrules.impostos.cbsibs.model.CbsIbsParams;

/**
 * CBS (federal) and IBS (state and municipal) of the consumption tax reform: base with its
 * reduction, rate with its reduction, and the deferred part.
 */
public class CompImpostoCbsIbs {

    private static final CompImpostoCbsIbs INSTANCE = new CompImpostoCbsIbs();

    private CompImpostoCbsIbs() {
    }

    /**
     * The calculator holds no state, so one instance serves every caller.
     */
    public static CompImpostoCbsIbs get() {
        return INSTANCE;
    }

    /**
     * Throws when the situation code is missing. NAO_CALCULAR keeps the rate given and charges
     * nothing; a code that does not charge the tax (exemption, immunity, suspension...) or the
     * classification's switch turned off gives zeros. Otherwise: base = base reduced by percRedBC,
     * effective rate = rate less percRedAliquota, value = base x effective rate, of which the
     * deferral percentage is deferred. Amounts have 2 places, rates 4.
     */
    public CbsIbsCalculado calcular(CbsIbsParams p) throws ExceptionImpostoCbsIbs {
        if (p.getIncidenciaCbsIbs() == null) {
            throw new ExceptionImpostoCbsIbs("E.RUL.CBSIBS.001", p.getCalcularCbsIbs());
        }
        double aliquota = UtilImpostos.nvl(p.getAliquota());
        if (p.getTipoCalculo() == EnumConstTipoCalcImp.NAO_CALCULAR) {
            return new CbsIbsCalculado(aliquota, aliquota, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        }
        if (!p.getIncidenciaCbsIbs().isCalcula() || desligado(p.getCalcularCbsIbs())) {
            return new CbsIbsCalculado(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        }
        double percRedBC = UtilImpostos.nvl(p.getPercRedBC());
        double percRedAliquota = UtilImpostos.nvl(p.getPercRedAliquota());
        double percDiferimento = UtilImpostos.nvl(p.getPercDiferimento());
        double base = UtilImpostos.arredondar(UtilImpostos.reduzir(p.getBaseCalculo(), percRedBC), p.getModoArredondamento());
        double aliquotaEfetiva = UtilImpostos.arredondar(UtilImpostos.reduzir(aliquota, percRedAliquota), 4, p.getModoArredondamento());
        double valorOperacao = base * aliquotaEfetiva / 100.0;
        double valorDiferimento = UtilImpostos.arredondar(valorOperacao * percDiferimento / 100.0, p.getModoArredondamento());
        double valor = UtilImpostos.arredondar(valorOperacao, p.getModoArredondamento()) - valorDiferimento;
        return new CbsIbsCalculado(aliquota, aliquotaEfetiva, base, percRedAliquota, percRedBC,
                UtilImpostos.arredondar(valor, p.getModoArredondamento()), percDiferimento, valorDiferimento);
    }

    private static boolean desligado(String flag) {
        if (flag == null) {
            return false;
        }
        String f = flag.trim();
        return "0".equals(f) || "N".equalsIgnoreCase(f) || "false".equalsIgnoreCase(f);
    }
}
