package com.fenrevio.basementorlogacoes.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A field changed by a user action of the first version of the log: its name and the values
 * before and after.
 */
@Entity
@Table(name = "DETALHE_LOG_ACOES")
@Getter
@Setter
public class DetalheLog implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOG")
    private Log log;
    @Column(length = 250)
    private String descricao;
    @Column(length = 2000)
    private String valor;
    @Column(length = 2000)
    private String valorAnterior;
}
