/*
 * Calculates IPI for incidence 49 by booking values as other with no rate. calcularIpi accepts it
 * only for entries, since validCalcSaida returns false.
 */
package com.fenrevio.basementorservice.components.impostos.ipi.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementorservice.components.impostos.ipi.InterfaceIPICalculo;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPIParams;

public class IPI49 implements InterfaceIPICalculo {

    @Override
    public IPICalculado calcular(IPIParams params) {
        EnumConstantsMentorSimNao ipiTribQtde = params.getTribQuantidade();
        // A missing quantity flag is treated as NAO.
        ipiTribQtde = ipiTribQtde == null ? EnumConstantsMentorSimNao.NAO : ipiTribQtde;
        double baseCalculo = params.getBaseCalculo();
        double quantidade = params.getQuantidadeItens();
        IPICalculado calc = new IPICalculado(params);
        if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.SAIDA) {
            if (ipiTribQtde == EnumConstantsMentorSimNao.NAO) {
                calc.setValorIpiOutros(baseCalculo);
            } else {
                // Output in quantity mode multiplies the base by the item count, e.g. base 10 with
                // 12 items gives 120.
                calc.setValorIpiOutros(quantidade * baseCalculo);
            }
        } else {
            // Entries book the base as other whatever the quantity flag says.
            calc.setValorIpiOutros(baseCalculo);
        }
        return calc;
    }

    @Override
    public String getIncidencia() {
        return "49;";
    }

    @Override
    public boolean validCalcEntrada() {
        return true;
    }

    @Override
    public boolean validCalcSaida() {
        return false;
    }
}
