/*
 * Body of both address calls in WebReceitaOutrosV2, register and update; it has no id, and
 * latitude and longitude are Strings, not numbers.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEnderecoV2 {

    private String bairro;
    private String cep;
    private String cidade;
    private String complemento;
    private String endereco;
    private Long idAgentePessoa;
    private String latitude;
    private String localidade;
    private String longitude;
    private String numero;

    public DTOEnderecoV2() {
    }
}
