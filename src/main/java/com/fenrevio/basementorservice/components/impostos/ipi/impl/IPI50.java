/*
 * Calculates taxed IPI for incidence 50, which calcularIpi accepts only for outputs. It records
 * the taxed amount, the industry IPI and the rate used.
 */
package com.fenrevio.basementorservice.components.impostos.ipi.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementorservice.components.impostos.ipi.InterfaceIPICalculo;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPIParams;

public class IPI50 implements InterfaceIPICalculo {

    @Override
    public IPICalculado calcular(IPIParams params) {
        EnumConstantsMentorSimNao ipiTribQtde = params.getTribQuantidade();
        // A missing quantity flag is treated as NAO, the percentage mode.
        ipiTribQtde = ipiTribQtde == null ? EnumConstantsMentorSimNao.NAO : ipiTribQtde;
        double baseCalculo = params.getBaseCalculo();
        double aliquotaIpi = params.getAliquotaIPI();
        double quantidade = params.getQuantidadeItens();
        IPICalculado calc = new IPICalculado(params);
        if (ipiTribQtde == EnumConstantsMentorSimNao.NAO) {
            calc.setValorIpiTributado(baseCalculo);
            // e.g. base 1000 at rate 10 gives 1000 * 0.10 = 100.
            calc.setValorIpiIndustria(baseCalculo * (aliquotaIpi / 100.0));
            calc.setAliquotaIpi(aliquotaIpi);
        } else {
            // In quantity mode the taxed amount is the item count and the rate is per unit, e.g.
            // 200 items at 0.5 give 100.
            calc.setValorIpiTributado(quantidade);
            calc.setValorIpiIndustria(aliquotaIpi * quantidade);
            calc.setAliquotaIpi(aliquotaIpi);
        }
        return calc;
    }

    @Override
    public String getIncidencia() {
        return "50;";
    }

    @Override
    public boolean validCalcEntrada() {
        return false;
    }

    @Override
    public boolean validCalcSaida() {
        return true;
    }
}
