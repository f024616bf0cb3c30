/*
 * Holds an application location with its identifier, a synchronization code and a description.
 */
package com.fenrevio.touchvomodel.vo.localaplicacaorecagro.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLocalAplicacaoRecAgro {

    private Long identificador;
    private String codigoSincronizacao;
    private String descricao;
}
