/*
 * Mutable Lombok bean with the inputs of a distribution request: environment, state code, CNPJ,
 * CPF, access key, the nsuEpecifico value and the last NSU. Every field starts null, and nothing
 * here checks which ones are set.
 */
package com.fenrevio.basementorclientwebservices.nfe.model.env.distdocxmlnfe;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ParamsDistribDocXMLNFe {

    private ConstAmbiente ambiente;
    private String chaveAcesso;
    private String cnpj;
    private String codIbgeUF;
    private String cpf;
    private String nsuEpecifico;
    private String ultimoNSU;

    public ParamsDistribDocXMLNFe() {
    }
}
