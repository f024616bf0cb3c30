/*
 * Holds a company's data for the time-clock integration: name and trade name, CNPJ, address,
 * phone, e-mail and the company id idEmpresa.
 */
package com.fenrevio.basementorclientwebservices.ponto.model.empresaintegracao;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPontoEmpresaIntegracao {

    private String bairro;
    private String cep;
    private String cidade;
    private String cnpj;
    private String email;
    private String endereco;
    private Long idEmpresa;
    private String nome;
    private String nomeFantasia;
    private String telefone;
    private String uf;

    public DTOPontoEmpresaIntegracao() {
    }
}
