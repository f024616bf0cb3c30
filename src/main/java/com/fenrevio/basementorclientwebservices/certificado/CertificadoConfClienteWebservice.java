package com.fenrevio.basementorclientwebservices.certificado;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import java.security.GeneralSecurityException;
import java.util.Date;

/**
 * Checks the company's A1 certificate before a web service is called: it must exist, open with
 * its password, hold a private key and be within its validity.
 */
public class CertificadoConfClienteWebservice {

    /**
     * No certificate configured for the company.
     */
    public static final String SEM_CERTIFICADO = "E.EXC.CERT.001";
    /**
     * The certificate is not valid today (detail: its validity end).
     */
    public static final String CERTIFICADO_VENCIDO = "E.EXC.CERT.002";

    public CertificadoConfClienteWebservice() {
    }

    public void checaCertificado(ConfiguracaoCertificado configuracaoCertificado) throws ExceptionCertificado {
        if (configuracaoCertificado == null || configuracaoCertificado.getArquivoPFX() == null
                || configuracaoCertificado.getArquivoPFX().length == 0) {
            throw new ExceptionCertificado(SEM_CERTIFICADO);
        }
        CertificadoA1 cert;
        try {
            cert = new CertificadoA1(configuracaoCertificado);
        } catch (GeneralSecurityException ex) {
            throw new ExceptionCertificado(ex);
        }
        Date agora = new Date();
        if (agora.before(cert.getValidoDe()) || agora.after(cert.getValidoAte())) {
            throw new ExceptionCertificado(CERTIFICADO_VENCIDO, cert.getValidoAte());
        }
    }
}
