package com.fenrevio.basementorservice.model.bi;

import lombok.Getter;
import lombok.Setter;

/**
 * One saved BI parameter of a user's profile: the parameter key, its type (0 additional datum, 1
 * filter node), the chosen operation and the two values typed.
 */
@Getter
@Setter
public class BIParamPrefUser {

    private String chave;
    private Short opcao;
    private Short tipo;
    private String valor1;
    private String valor2;
}
