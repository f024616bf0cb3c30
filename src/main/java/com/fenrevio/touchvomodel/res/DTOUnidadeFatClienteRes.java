/*
 * Flat response for a customer's UnidadeFat record: its identifier, the customer and person
 * identifiers, the customer code, CNPJ, state registration and names.
 */
package com.fenrevio.touchvomodel.res;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOUnidadeFatClienteRes {

    private Long clienteIdentificador;
    private String cnpj;
    private String codigoCliente;
    private Long identificador;
    private String inscricaoEstadual;
    private String nome;
    private String nomeFantasia;
    private Long pessoaIdentificador;

    public DTOUnidadeFatClienteRes() {
    }
}
