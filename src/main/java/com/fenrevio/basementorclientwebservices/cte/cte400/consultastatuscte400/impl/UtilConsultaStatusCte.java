package com.fenrevio.basementorclientwebservices.cte.cte400.consultastatuscte400.impl;

import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.cte.cte400.consultastatuscte400.model.ConsultaStatusCte;

public class UtilConsultaStatusCte {

    public UtilConsultaStatusCte() {
    }

    public ConsultaStatusCte consultarStatusCte400(CertificadoConfigCTe certificadoConfigCTe, String texto) {
        // DRAFT-BODY
        return null;
    }
}
