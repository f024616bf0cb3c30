/*
 * Mutable Lombok bean carrying the environment, the chain and certificate keystore bytes and their
 * two passwords, from which CertificadoConfigCTe builds an A1 certificate.
 */
package com.fenrevio.basementorclientwebservices.certificado.model;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ParamsCertificado {

    private ConstAmbiente ambiente;
    private byte[] keystoreCadeia;
    private byte[] keystoreCertificado;
    private String senhaCertificado;
    private String senhaKeystore;

    public ParamsCertificado() {
    }
}
