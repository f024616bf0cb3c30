/*
 * Wraps one certificate configuration and turns it into the parameter object for certificate-based
 * web-service calls. build stores the configuration, and getParamsCertificado copies its JKS and
 * PFX files and its password, adding the requested environment.
 */
package com.fenrevio.basementorservice.helpers.impl.configuracaocertificado;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import org.springframework.stereotype.Component;

@Component
public class HelperConfiguracaoCertificado implements AbstractHelper<ConfiguracaoCertificado> {

    private ConfiguracaoCertificado configuracaoCertificado;

    @Override
    public ConfiguracaoCertificado get() {
        return configuracaoCertificado;
    }

    @Override
    public HelperConfiguracaoCertificado build(ConfiguracaoCertificado object) {
        this.configuracaoCertificado = object;
        return this;
    }

    /**
     * build must have been called first, otherwise reading the configuration throws
     * NullPointerException; each call returns a new ParamsCertificado.
     */
    public ParamsCertificado getParamsCertificado(ConstAmbiente tipoAmbiente){
        ParamsCertificado p = new ParamsCertificado();
        p.setKeystoreCadeia(configuracaoCertificado.getArquivoJKS());
        p.setKeystoreCertificado(configuracaoCertificado.getArquivoPFX());
        p.setSenhaCertificado(configuracaoCertificado.getSenha());
        p.setSenhaKeystore("KEYSTORE_PASSWORD_PLACEHOLDER");
        p.setAmbiente(tipoAmbiente);
        return p;
    }
}
