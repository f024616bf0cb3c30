/*
 * Holds an institution identifier, a pagRec text, and a client id and client secret, with a Lombok
 * getter and setter for each.
 */
package com.fenrevio.touchvomodel.vo.workspacebanco.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOWorkspaceBancoRes {

    private Long instituicaoValoresIdentificador;
    private String pagRec;
    private String clientId;
    private String clientSecret;
}
