package com.fenrevio.basementorclientwebservices.certificado;

import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;

public class CertificadoConfigCTe {

    public CertificadoConfigCTe(ParamsCertificado paramsCertificado, Object value) {
        // DRAFT-BODY
    }

    public CertificadoConfigCTe(ParamsCertificado paramsCertificado, String texto) {
        // DRAFT-BODY
    }
}
