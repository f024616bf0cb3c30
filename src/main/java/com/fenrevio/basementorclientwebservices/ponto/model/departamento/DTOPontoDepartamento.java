/*
 * A department with its contact and address data, sent to the time-clock service's workplace
 * resource, which creates or updates it by externalId.
 */
package com.fenrevio.basementorclientwebservices.ponto.model.departamento;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPontoDepartamento {

    private String bairro;
    private String celular;
    private String cep;
    private String cidade;
    private String complemento;
    private String conta;
    private String descricao;
    private String email;
    private String externalId;
    private Long idEmpresa;
    private String uf;

    public DTOPontoDepartamento() {
    }
}
