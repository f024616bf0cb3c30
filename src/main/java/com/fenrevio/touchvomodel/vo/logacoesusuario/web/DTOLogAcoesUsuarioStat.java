/*
 * Holds one row of an aggregated user-action count: the entity path, the operation and the user,
 * each with its display text, and the Long count.
 */
package com.fenrevio.touchvomodel.vo.logacoesusuario.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLogAcoesUsuarioStat {

    private String pathEntidade;
    private Short tipoOperacao;
    private Long usuarioIdentificador;
    private String pathEntidadeDescricao;
    private Long quantidade;
    private String tipoOperacaoDescricao;
    private String usuarioNome;

    public DTOLogAcoesUsuarioStat() {
    }
}
