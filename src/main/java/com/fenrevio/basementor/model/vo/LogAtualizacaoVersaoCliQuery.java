/*
 * JPA entity for one child row of LogAtualizacaoVersaoCli. It holds a query string, Short
 * queryType and status values, and a large text column, mensagemqueryProblema.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * This explicit table name replaces the class-derived default.
 */
@Entity
@Table(name = "LOG_ATUALIZACA_VERSAO_CLI_QUERY")
@Getter
@Setter
public class LogAtualizacaoVersaoCliQuery implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOG_ATUALIZACAO")
    private LogAtualizacaoVersaoCli logAtualizacao;
    @Lob
    private String mensagemqueryProblema;
    private String query;
    private Short queryType;
    private Short status;

    public LogAtualizacaoVersaoCliQuery() {
    }
}
