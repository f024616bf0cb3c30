/*
 * Contract for an IPI calculation: its semicolon-terminated incidence codes, the calculation
 * itself, and the entry or output directions it accepts.
 */
package com.fenrevio.basementorservice.components.impostos.ipi;

import com.fenrevio.basementorservice.components.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPIParams;

public interface InterfaceIPICalculo {

    String getIncidencia();

    IPICalculado calcular(IPIParams ipiParams);

    boolean validCalcEntrada();

    boolean validCalcSaida();
}
