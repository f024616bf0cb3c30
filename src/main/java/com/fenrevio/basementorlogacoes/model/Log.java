package com.fenrevio.basementorlogacoes.model;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Log {

    private Date dataCadastro;
    private String descricao;
    private List<DetalheLog> detalheLogs;
    private String idRegistro;
    private Long idUsuario;
    private Long identificador;
    private String pathClass;
}
