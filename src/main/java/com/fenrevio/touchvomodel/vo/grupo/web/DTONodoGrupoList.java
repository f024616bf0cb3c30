/*
 * Flat form of a group permission node: rather than nesting children, each row points to another
 * row through nodoGrupoPaiIdentificador.
 */
package com.fenrevio.touchvomodel.vo.grupo.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONodoGrupoList {

    private Long identificador;
    private Double acessar;
    private String clonar;
    private String codigoNodo;
    private String codigoNodoVinculado;
    private String editar;
    private String excluir;
    private String excluirMultiplos;
    private String inserir;
    private Long nodoIdentificador;
    private Long nodoGrupoPaiIdentificador;
    private String pesquisar;
    private Long grupoIdentificador;
}
