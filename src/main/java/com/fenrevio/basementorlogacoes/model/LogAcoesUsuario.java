package com.fenrevio.basementorlogacoes.model;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LogAcoesUsuario {

    private Date dataLog;
    private String descricao;
    private String detalhes;
    private Long idEntidade;
    private Long idUsuario;
    private Long identificador;
    private String pathClass;
    private String tipoOperacaoLog;

    public LogAcoesUsuario() {
    }
}
