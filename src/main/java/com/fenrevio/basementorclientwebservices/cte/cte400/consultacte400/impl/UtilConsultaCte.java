package com.fenrevio.basementorclientwebservices.cte.cte400.consultacte400.impl;

import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.cte.cte400.consultacte400.model.ConsultaCte;

public class UtilConsultaCte {

    public UtilConsultaCte() {
    }

    public ConsultaCte consultarCte400(CertificadoConfigCTe certificadoConfigCTe, String texto) {
        // DRAFT-BODY
        return null;
    }
}
