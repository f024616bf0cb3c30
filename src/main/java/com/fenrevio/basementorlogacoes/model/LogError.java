package com.fenrevio.basementorlogacoes.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * An error of the system kept in the database: when it happened, its message code, message and
 * stack trace, the user and the resource (menu node) where it happened, and the uid of the
 * occurrence (also written in the log file).
 */
@Entity
@Table(name = "LOG_ERROR")
@Getter
@Setter
public class LogError implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Timestamp dataEvento;
    @Column(length = 15)
    private String codigo;
    @Lob
    private String message;
    @Lob
    private String stackTrace;
    @Column(length = 100)
    private String uid;
    private Long idUsuario;
    @Column(length = 150)
    private String nomeUsuario;
    private Long recurso;
}
