/*
 * Holds an NFC-e delivery address as Strings, with the city given only as cidadeIdentificador;
 * numero is a String, so non-numeric house numbers fit.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeEnderecoEntrega {

    private String bairro;
    private String cep;
    private Long cidadeIdentificador;
    private String complemento;
    private String cpfCnpj;
    private String logradouro;
    private String nomePessoaResp;
    private String numero;
    private String observacao;
    private String referencia;
}
