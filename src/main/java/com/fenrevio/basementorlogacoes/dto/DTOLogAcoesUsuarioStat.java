package com.fenrevio.basementorlogacoes.dto;

import com.fenrevio.basementor.model.vo.TipoOperacao;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLogAcoesUsuarioStat {

    private String pathEntidade;
    private Double quantidade;
    private TipoOperacao tipoOperacao;
    private String usuarioIdentificador;
}
