/*
 * Input of WebDistribuicaoDocXMLNFSe: a non-blank chaveAcesso fetches one note, otherwise
 * ultimoNSU with cnpj over cpf; a null ambiente defers to the certificate.
 */
package com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse.model;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ParamsDistribDocXMLNFSe {

    private ConstAmbiente ambiente;
    private String chaveAcesso;
    private String cnpj;
    private String cpf;
    private String ultimoNSU;

    public ParamsDistribDocXMLNFSe() {
    }
}
