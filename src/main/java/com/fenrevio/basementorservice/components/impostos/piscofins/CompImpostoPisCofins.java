/*
 * Picks the PIS/COFINS calculation strategy for a params object's incidence code and runs it. Each
 * call scans the impl package for classes implementing InterfacePisCofinsCalculo and builds them
 * one at a time until one has a getIncidencia string that contains the code followed by ';'. It
 * then checks that this strategy accepts the document's direction, entry or exit, before
 * delegating to its calcular. A code with no match, or one the strategy refuses for that
 * direction, raises ExceptionImpostoPisCofins, while reflection failures are rethrown as
 * ExceptionErroProgramacao.
 */
package com.fenrevio.basementorservice.components.impostos.piscofins;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.EnumExcepImpostoPisCofins;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorservice.components.impostos.piscofins.model.PisCofinsCalculado;
import com.fenrevio.basementorservice.components.impostos.piscofins.model.PisCofinsParams;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.util.List;

public class CompImpostoPisCofins {

    public static PisCofinsCalculado calcularPisCofins(PisCofinsParams params) throws ExceptionImpostoPisCofins {
        try {
            // The package is scanned again on every call, and each class found is instantiated
            // anew, since nothing is cached between calls.
            List<Class> listeners = ToolReflections.getClassesFromInterface("com.fenrevio.basementorservice.components.impostos.piscofins.impl", InterfacePisCofinsCalculo.class);
            InterfacePisCofinsCalculo found = filter(listeners, params);
            if (found == null) {
                throw new ExceptionImpostoPisCofins(EnumExcepImpostoPisCofins.INCIDENCIA_NAO_MAPEADA_CALC, new Object[]{params.getIncidenciaPisCofins()});
            }
            // A strategy that returns false from validCalcEntrada or validCalcSaida makes this
            // method reject documents of that direction even though the code matched.
            if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.ENTRADA && !found.validCalcEntrada()) {
                throw new ExceptionImpostoPisCofins(EnumExcepImpostoPisCofins.INCIDENCIA_INVALIDA_ENTRADA, new Object[]{params.getIncidenciaPisCofins()});
            }
            if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.SAIDA && !found.validCalcSaida()) {
                throw new ExceptionImpostoPisCofins(EnumExcepImpostoPisCofins.INCIDENCIA_INVALIDA_SAIDA, new Object[]{params.getIncidenciaPisCofins()});
            }
            return found.calcular(params);
        } catch (InstantiationException ex) {
            ex.printStackTrace();
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
            throw new ExceptionErroProgramacao(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the first class in list order whose codes match, or null when none match or the list
     * is empty. Each class is built with newInstance, so it needs an accessible no-argument
     * constructor, and a failure stops the search. Example: incidence code 05 becomes "05;", which
     * is found inside "04;05;06;...".
     */
    private static InterfacePisCofinsCalculo filter(List<Class> listeners, PisCofinsParams params) throws InstantiationException, IllegalAccessException {
        InterfacePisCofinsCalculo found = null;
        for (Class clazz : listeners) {
            Class<InterfacePisCofinsCalculo> clazzCalc = clazz;
            InterfacePisCofinsCalculo calc = clazzCalc.newInstance();
            String codigo = params.getIncidenciaPisCofins().getCodigo() + ";";
            if (calc.getIncidencia().contains(codigo)) {
                return calc;
            }
        }
        return found;
    }

}
