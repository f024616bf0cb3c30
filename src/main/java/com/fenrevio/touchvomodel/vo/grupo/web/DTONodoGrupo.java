/*
 * Holds one node of a group's permission tree, with child nodes of the same type nested inside it,
 * so a whole tree travels as one object graph.
 */
package com.fenrevio.touchvomodel.vo.grupo.web;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemaWEB;
import java.util.LinkedList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONodoGrupo {

    private Double acessar;
    private Long identificador;
    private String nodoDescricao;
    /**
     * Starts as an empty list, so children can be appended without a null check; a setter call
     * replaces it and may store null.
     */
    private List<DTONodoGrupo> nodoGrupo = new LinkedList<>();
    private Long nodoIdentificador;
    private String nodoPathWeb;
    private EnumConstTipoSistemaWEB tipoSistema;
    private String clonar;
    private String editar;
    private String excluir;
    private String excluirMultiplos;
    private String inserir;
    private String nodoVoClasses;
    private String pesquisar;

    public DTONodoGrupo() {
    }
}
