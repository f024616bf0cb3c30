/*
 * Calculates IPI for incidence 52, which calcularIpi accepts only for outputs. Values are booked
 * as exempt, and the recorded rate is 0.0 in both modes.
 */
package com.fenrevio.basementorservice.components.impostos.ipi.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementorservice.components.impostos.ipi.InterfaceIPICalculo;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPIParams;

public class IPI52 implements InterfaceIPICalculo {

    @Override
    public IPICalculado calcular(IPIParams params) {
        EnumConstantsMentorSimNao ipiTribQtde = params.getTribQuantidade();
        // A missing quantity flag is treated as NAO, the base mode.
        ipiTribQtde = ipiTribQtde == null ? EnumConstantsMentorSimNao.NAO : ipiTribQtde;
        double baseCalculo = params.getBaseCalculo();
        double aliquotaIpi = params.getAliquotaIPI();
        double quantidade = params.getQuantidadeItens();
        IPICalculado calc = new IPICalculado(params);
        if (ipiTribQtde == EnumConstantsMentorSimNao.NAO) {
            calc.setValorIpiIsento(baseCalculo);
            calc.setAliquotaIpi(0.0);
        } else {
            // Quantity mode books rate times item count as exempt, e.g. rate 2 with 30 items gives
            // 60. Base mode books the base itself.
            calc.setValorIpiIsento(aliquotaIpi * quantidade);
            calc.setAliquotaIpi(0.0);
        }
        return calc;
    }

    @Override
    public String getIncidencia() {
        return "52;";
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
