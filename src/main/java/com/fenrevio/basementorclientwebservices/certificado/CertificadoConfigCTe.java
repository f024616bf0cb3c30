/*
 * Holds the certificate parameters and the issuer's state for a CT-e call. The state is resolved
 * once, in the constructor, from its IBGE code, while the certificate is built again from the same
 * parameters on each call to getCertificado.
 */
package com.fenrevio.basementorclientwebservices.certificado;

import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * What a CT-e web service call needs: the company's certificate parameters (with the
 * environment) and the state of the issuer.
 */
public class CertificadoConfigCTe {

    private final ParamsCertificado paramsCertificado;
    private final DFUnidadeFederativa uf;

    public CertificadoConfigCTe(ParamsCertificado paramsCertificado, String codIbgeUF) {
        this.paramsCertificado = paramsCertificado;
        this.uf = DFUnidadeFederativa.valueOfCodigo(codIbgeUF);
    }

    public ParamsCertificado getParamsCertificado() {
        return paramsCertificado;
    }

    public DFUnidadeFederativa getUf() {
        return uf;
    }

    /**
     * Each call creates a new CertificadoA1, so keystore and password errors surface here and not
     * when the object is constructed.
     */
    public CertificadoA1 getCertificado() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        return new CertificadoA1(paramsCertificado);
    }
}
