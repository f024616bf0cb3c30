/*
 * Contract for one ICMS calculator, found by reflection and picked by its incidence codes.
 */
package com.fenrevio.basementorservice.components.impostos.icms;

import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public interface InterfaceIcmsCalculo {

    /**
     * Semicolon-terminated codes, matched by substring against the fiscal model's incidence.
     */
    String getIncidencia();

    boolean validCalcEntrada();

    boolean validCalcSaida();

    IcmsCalculado calcular(IcmsParams params) throws ExceptionImpostoIcms;
}
