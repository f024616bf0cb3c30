/*
 * Mutable Lombok bean carrying a CNPJ, a state code and a state registration for a registry query;
 * all three start null.
 */
package com.fenrevio.basementorclientwebservices.nfe.model.env.consultacadastro;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeConsultaCadastro {

    private String cnpj;
    private String codigoUf;
    private String inscEst;

    public NFeConsultaCadastro() {
    }
}
