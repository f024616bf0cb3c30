/*
 * Collects the issuer's state, environment and emission-type code from the company's value objects
 * at construction and keeps the certificate configuration. These derived values are fixed once the
 * object is built. Only getCertificado does new work on each call, opening the A1 certificate from
 * the kept configuration.
 */
package com.fenrevio.basementorclientwebservices.certificado;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.TipoEmissaoNFe;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * What an NF-e query needs to know about the issuer: its state, the environment of its billing
 * options, the emission type and its A1 certificate.
 */
public class ConfigCertificateNFe {

    private final DFUnidadeFederativa uf;
    private final ConstAmbiente ambiente;
    private final Short codigoTipoEmissao;
    private final ConfiguracaoCertificado configuracaoCertificado;

    public ConfigCertificateNFe(UnidadeFederativa unidadeFederativa, OpcoesFaturamento opcoesFaturamento, TipoEmissaoNFe tipoEmissaoNFe, ConfiguracaoCertificado configuracaoCertificado) {
        // Prefers the IBGE code and falls back to the state abbreviation only when the code is
        // null; both values go through the same valueOfCodigo lookup.
        this.uf = DFUnidadeFederativa.valueOfCodigo(unidadeFederativa.getCodIbge() != null ? unidadeFederativa.getCodIbge() : unidadeFederativa.getSigla());
        // The environment is resolved from the billing options' environment type code, not from
        // the certificate configuration.
        this.ambiente = ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente());
        // A missing emission type leaves the code null, so callers of getCodigoTipoEmissao must
        // handle null.
        this.codigoTipoEmissao = tipoEmissaoNFe == null ? null : tipoEmissaoNFe.getCodigo();
        this.configuracaoCertificado = configuracaoCertificado;
    }

    public DFUnidadeFederativa getUf() {
        return uf;
    }

    public ConstAmbiente getAmbiente() {
        return ambiente;
    }

    public Short getCodigoTipoEmissao() {
        return codigoTipoEmissao;
    }

    /**
     * A fresh certificate is built per call, so keystore, algorithm and key-recovery failures
     * appear only here.
     */
    public CertificadoA1 getCertificado() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        return new CertificadoA1(configuracaoCertificado);
    }
}
