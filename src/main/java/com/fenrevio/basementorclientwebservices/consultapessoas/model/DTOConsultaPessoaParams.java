/*
 * Lookup input: codigoUF is read only by the SEFAZ query; inscricaoEstadual is copied into CNPJ
 * API results.
 */
package com.fenrevio.basementorclientwebservices.consultapessoas.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaPessoaParams {

    private String codigoUF;
    private String cpfCnpj;
    private String inscricaoEstadual;

    public DTOConsultaPessoaParams() {
    }
}
