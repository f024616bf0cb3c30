package com.fenrevio.basementorlogacoes.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * One insert, update or delete made by a user (version 2 of the user action log): the entity's
 * simple class name and id, its text, the operation (EnumConstLogAcoesUsuarioOp) and, as JSON,
 * the fields that changed.
 */
@Entity
@Getter
@Setter
public class LogAcoesUsuario implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataLog;
    @Column(length = 2000)
    private String descricao;
    @Lob
    private String detalhes;
    private Long idEntidade;
    private Long idUsuario;
    @Column(length = 1000)
    private String pathClass;
    private Short tipoOperacaoLog;
}
