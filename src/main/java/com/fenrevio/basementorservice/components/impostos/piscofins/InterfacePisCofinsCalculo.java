/*
 * Strategy contract: getIncidencia lists the ';'-terminated codes used for lookup, the two flags
 * allow entry or exit documents, and calcular builds the result.
 */
package com.fenrevio.basementorservice.components.impostos.piscofins;

import com.fenrevio.basementorservice.components.impostos.piscofins.model.PisCofinsCalculado;
import com.fenrevio.basementorservice.components.impostos.piscofins.model.PisCofinsParams;

public interface InterfacePisCofinsCalculo {

    PisCofinsCalculado calcular(PisCofinsParams params);

    String getIncidencia();

    boolean validCalcEntrada();

    boolean validCalcSaida();

}
