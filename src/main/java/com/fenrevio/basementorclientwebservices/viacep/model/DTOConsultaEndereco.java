/*
 * Holds one address look-up result (street, complement, neighbourhood, locality, state, IBGE
 * code), with Lombok-generated getters and setters.
 */
package com.fenrevio.basementorclientwebservices.viacep.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaEndereco {

    private String bairro;
    private String complemento;
    private String ibge;
    private String localidade;
    private String logradouro;
    private String uf;
}
