package com.fenrevio.basementortools.tools.certificado;

import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;

/**
 * Checks on A1 digital certificates (PKCS#12 files).
 */
public class ToolCertificado {

    /**
     * Tells whether the certificate of the PKCS#12 file (the one that has the private key) is past
     * its validity end.
     *
     * @throws ExceptionCertificado when the file or the password is wrong, or it has no
     *                              certificate with a private key
     */
    public static boolean isExpired(InputStream pfx, String senha) throws ExceptionCertificado {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(pfx, senha == null ? new char[0] : senha.toCharArray());
            for (Enumeration<String> e = ks.aliases(); e.hasMoreElements(); ) {
                String alias = e.nextElement();
                if (!ks.isKeyEntry(alias)) {
                    continue;
                }
                Certificate c = ks.getCertificate(alias);
                if (c instanceof X509Certificate) {
                    return ((X509Certificate) c).getNotAfter().before(new Date());
                }
            }
            throw new ExceptionCertificado(new GeneralSecurityException("The file has no certificate with a private key"));
        } catch (IOException | GeneralSecurityException e) {
            throw new ExceptionCertificado(e);
        }
    }
}
