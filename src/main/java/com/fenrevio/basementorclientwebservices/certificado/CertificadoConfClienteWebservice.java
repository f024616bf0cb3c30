package com.fenrevio.basementorclientwebservices.certificado;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;

public class CertificadoConfClienteWebservice {

    public CertificadoConfClienteWebservice() {
    }

    public void checaCertificado(ConfiguracaoCertificado configuracaoCertificado) {
        // DRAFT-BODY
    }
}
