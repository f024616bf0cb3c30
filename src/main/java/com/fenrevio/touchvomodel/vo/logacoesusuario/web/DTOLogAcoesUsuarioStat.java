package com.fenrevio.touchvomodel.vo.logacoesusuario.web;

import com.fenrevio.basementor.model.vo.TipoOperacao;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLogAcoesUsuarioStat {

    private String pathEntidade;
    private TipoOperacao tipoOperacao;
    private Long usuarioIdentificador;
    private String pathEntidadeDescricao;
    private Double quantidade;
    private String tipoOperacaoDescricao;
    private String usuarioNome;

    public DTOLogAcoesUsuarioStat() {
    }
}
