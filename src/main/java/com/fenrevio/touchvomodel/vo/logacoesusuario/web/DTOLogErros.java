/*
 * Holds one logged error: code, message and stack trace as text, the event time as a
 * java.sql.Timestamp, the user and the resource by id and name, and a uid string.
 */
package com.fenrevio.touchvomodel.vo.logacoesusuario.web;

import java.sql.Timestamp;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLogErros {

    private String codigo;
    private Timestamp dataEvento;
    private Long idUsuario;
    private Long identificador;
    private String message;
    private String nomeRecurso;
    private String nomeUsuario;
    private Long recurso;
    private String stackTrace;
    private String uid;

    public DTOLogErros() {
    }
}
