/*
 * Builds the status query request for a note, filling in only its access key.
 */
package com.fenrevio.basementorservice.components.nfe.consulta.v400;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeConsultaNota;
import com.fenrevio.basementorservice.components.nfe.consulta.interfaces.InterfaceConverteConsultaNFe;

public class AuxConverteConsultaNFe implements InterfaceConverteConsultaNFe{

    @Override
    public NFeConsultaNota getNFeConsultaNota(NotaFiscalPropria nfe) {
        // Every field except the access key keeps whatever value the NFeConsultaNota constructor
        // gives it.
        NFeConsultaNota t = new NFeConsultaNota();
        t.setChaveNFe(nfe.getChaveNFE());
        return t;

    }
}
