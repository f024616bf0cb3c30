/*
 * Calculates IPI for incidence 99, which calcularIpi accepts only for outputs. Values go to other,
 * and the recorded rate is 0.0 whichever mode applies.
 */
package com.fenrevio.basementorservice.components.impostos.ipi.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementorservice.components.impostos.ipi.InterfaceIPICalculo;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPIParams;

public class IPI99 implements InterfaceIPICalculo {

    @Override
    public IPICalculado calcular(IPIParams params) {
        EnumConstantsMentorSimNao ipiTribQtde = params.getTribQuantidade();
        // A missing quantity flag is treated as NAO, so the base is booked unchanged.
        ipiTribQtde = ipiTribQtde == null ? EnumConstantsMentorSimNao.NAO : ipiTribQtde;
        double baseCalculo = params.getBaseCalculo();
        double aliquotaIpi = params.getAliquotaIPI();
        double quantidade = params.getQuantidadeItens();
        IPICalculado calc = new IPICalculado(params);
        if (ipiTribQtde == EnumConstantsMentorSimNao.NAO) {
            calc.setValorIpiOutros(baseCalculo);
            calc.setAliquotaIpi(0.0);
        } else {
            // Quantity mode books rate times item count as other, e.g. rate 3 with 5 items gives
            // 15, while the recorded rate stays 0.0.
            calc.setValorIpiOutros(aliquotaIpi * quantidade);
            calc.setAliquotaIpi(0.0);
        }
        return calc;
    }

    @Override
    public String getIncidencia() {
        return "99;";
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
