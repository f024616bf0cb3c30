/*
 * Declares how a NotaFiscalPropria is converted into an NFeConsultaNota request object.
 */
package com.fenrevio.basementorservice.components.nfe.consulta.interfaces;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeConsultaNota;

public interface InterfaceConverteConsultaNFe {

    NFeConsultaNota getNFeConsultaNota(NotaFiscalPropria nota);
}
