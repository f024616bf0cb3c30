package com.fenrevio.basementorlogacoes.model;

import java.sql.Timestamp;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LogError {

    private String codigo;
    private Timestamp dataEvento;
    private Long idUsuario;
    private Long identificador;
    private String message;
    private String nomeUsuario;
    private Long recurso;
    private String stackTrace;
    private String uid;

    public LogError() {
    }
}
