/*
 * Calculates IPI for incidence 00, which calcularIpi accepts only for entries because
 * validCalcSaida returns false. On entry the split depends on whether taxes are recovered and on
 * whether the supplier is an industry or a commerce. The tax is either base times rate percent or,
 * in quantity mode, rate times item count.
 */
package com.fenrevio.basementorservice.components.impostos.ipi.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.fornecedor.EnumConstTipoFornecedor;
import com.fenrevio.basementorservice.components.impostos.ipi.InterfaceIPICalculo;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPIParams;

public class IPI00 implements InterfaceIPICalculo {

    @Override
    public IPICalculado calcular(IPIParams params) {
        EnumConstantsMentorSimNao ipiTribQtde = params.getTribQuantidade();
        // A missing quantity flag means the rate is a percentage of the base.
        ipiTribQtde = ipiTribQtde == null ? EnumConstantsMentorSimNao.NAO : ipiTribQtde;
        double baseCalculo = params.getBaseCalculo();
        double aliquotaIpi = params.getAliquotaIPI();
        double quantidade = params.getQuantidadeItens();
        IPICalculado calc = new IPICalculado(params);
        if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.SAIDA) {
            if (ipiTribQtde == EnumConstantsMentorSimNao.NAO) {
                calc.setValorIpiTributado(baseCalculo);
                // e.g. base 1000 and rate 10 give 1000 * 0.10 = 100.
                calc.setValorIpiIndustria(baseCalculo * (aliquotaIpi / 100.0));
                calc.setAliquotaIpi(aliquotaIpi);
            } else {
                calc.setValorIpiTributado(baseCalculo);
                calc.setValorIpiIndustria(aliquotaIpi * quantidade);
            }
        } else {
            // Recovering from an industry supplier books the base as taxed and the full tax as
            // industry IPI, e.g. base 1000 at 10 gives 100. In quantity mode, rate 2.5 with 40
            // items also gives 100.
            if ((params.getRecuperarTributos() == EnumConstantsMentorSimNao.SIM) && (params.getTipoFornecedor() == EnumConstTipoFornecedor.INDUSTRIA)) {
                calc.setValorIpiTributado(params.getBaseCalculo());
                if (ipiTribQtde == EnumConstantsMentorSimNao.NAO) {
                    calc.setValorIpiIndustria(baseCalculo * (aliquotaIpi / 100.0));
                } else {
                    calc.setValorIpiIndustria(aliquotaIpi * quantidade);
                }
            } else if ((params.getRecuperarTributos() == EnumConstantsMentorSimNao.SIM) && (params.getTipoFornecedor() == EnumConstTipoFornecedor.COMERCIO)) {
                calc.setValorIpiTributado(params.getBaseCalculo());
                if (ipiTribQtde == EnumConstantsMentorSimNao.NAO) {
                    // Commerce suppliers get half of the percentage tax, e.g. base 1000 at 10
                    // gives 50; the quantity-mode value is not halved.
                    calc.setValorIpiComercio(baseCalculo * (aliquotaIpi / 100.0) * 0.5);
                } else {
                    calc.setValorIpiComercio(aliquotaIpi * quantidade);
                }
            } else if ((params.getRecuperarTributos() != EnumConstantsMentorSimNao.SIM) && (params.getTipoFornecedor() == EnumConstTipoFornecedor.INDUSTRIA)) {
                calc.setValorIpiOutros(params.getBaseCalculo());
                if (ipiTribQtde == EnumConstantsMentorSimNao.NAO) {
                    calc.setValorIpiObservacao(baseCalculo * (aliquotaIpi / 100.0));
                } else {
                    calc.setValorIpiObservacao(aliquotaIpi * quantidade);
                }
            } else if ((params.getRecuperarTributos() != EnumConstantsMentorSimNao.SIM) && (params.getTipoFornecedor() == EnumConstTipoFornecedor.COMERCIO)) {
                calc.setValorIpiOutros(params.getBaseCalculo());
            }
        }
        return calc;
    }

    @Override
    public String getIncidencia() {
        return "00;";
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
