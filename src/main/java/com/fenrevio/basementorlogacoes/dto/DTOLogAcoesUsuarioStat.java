package com.fenrevio.basementorlogacoes.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * How many user actions of one operation one user made on one entity (simple class name).
 */
@Getter
@Setter
public class DTOLogAcoesUsuarioStat {

    private String pathEntidade;
    private Short tipoOperacao;
    private Long usuarioIdentificador;
    private Long quantidade;
}
