/*
 * Picks and runs the IPI calculation that matches an item's incidence code. calcularIpi gets from
 * ToolReflections the classes in the impl package that implement InterfaceIPICalculo. filter then
 * instantiates them in turn until one lists the code. The chosen instance is checked against the
 * item's direction before its calcular builds the IPICalculado. getAliquotaIpi separately chooses
 * the IPI rate from the fiscal model or from the product.
 */
package com.fenrevio.basementorservice.components.impostos.ipi;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.EnumExcepImpostoIpi;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPIParams;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.util.List;

public class CompImpostoIPI {

    public static IPICalculado calcularIpi(IPIParams params) throws ExceptionImpostoIPI {
        try {
            List<Class> listeners = ToolReflections.getClassesFromInterface("com.fenrevio.basementorservice.components.impostos.ipi.impl", InterfaceIPICalculo.class);
            InterfaceIPICalculo found = filter(listeners, params);
            if (found == null) {
                throw new ExceptionImpostoIPI(EnumExcepImpostoIpi.INCIDENCIA_NAO_MAPEADA_CALC, new Object[]{
                    params.getIncidenciaIpi()
                });
            }
            // Each implementation states which directions it accepts: ENTRADA is refused when
            // validCalcEntrada is false, and SAIDA is refused when validCalcSaida is false.
            if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.ENTRADA && !found.validCalcEntrada()) {
                throw new ExceptionImpostoIPI(EnumExcepImpostoIpi.INCIDENCIA_INVALIDA_ENTRADA, new Object[]{
                    params.getIncidenciaIpi()
                });
            }
            if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.SAIDA && !found.validCalcSaida()) {
                throw new ExceptionImpostoIPI(EnumExcepImpostoIpi.INCIDENCIA_INVALIDA_SAIDA, new Object[]{
                    params.getIncidenciaIpi()
                });
            }
            return found.calcular(params);
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new ExceptionErroProgramacao(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new ExceptionErroProgramacao(e.getMessage(), e);
        }
    }

    // Returns the first implementation whose incidence list contains the code of the given incidence
    private static InterfaceIPICalculo filter(List<Class> listeners, IPIParams params) throws InstantiationException, IllegalAccessException {
        InterfaceIPICalculo found = null;
        for (Class clazz : listeners) {
            Class<InterfaceIPICalculo> clazzCalc = (Class<InterfaceIPICalculo>) clazz;
            InterfaceIPICalculo calc = clazzCalc.newInstance();
            // The ';' suffix matches the semicolon-terminated list, e.g. code 03 becomes 03;,
            // which is found in 01;03;04;05;. Each class tried gets a new instance.
            String codigo = params.getIncidenciaIpi().getCodigo() + ";";
            if (calc.getIncidencia().contains(codigo)) {
                return calc;
            }
        }
        // Reached only when no class matched; found is still null here, and calcularIpi reports
        // that as an unmapped incidence.
        return found;
    }

    public static Double getAliquotaIpi(Produto produto, ModeloFiscalIpi modeloFiscalIpi) {
        Double aliqIpi = 0.0;
        // Type 2 takes the fiscal model's rate and any other type takes the product's. A null rate
        // becomes 0.0, e.g. type 1 with no product rate returns 0.0.
        if (modeloFiscalIpi.getTipoAliquotaIpi() == (short) 2) {
            aliqIpi = modeloFiscalIpi.getAliquotaIpi();
        } else {
            aliqIpi = produto.getAliquotaIpi();
        }
        if (aliqIpi == null) {
            aliqIpi = 0.0;
        }
        return aliqIpi;
    }
}
