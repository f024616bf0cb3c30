/*
 * Stores one reading of an Equipamento (held in the field ativo): its number, time, read and
 * accumulated values, control-point type and source ColetaDadosAtivo. Readings form a chain in
 * which each row points to its predecessor through ID_COLETA_ANTERIOR, and the successor is
 * exposed through the inverse one-to-one.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Coleta implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The field is named ativo but holds an Equipamento link, not a Short flag like the ativo
     * fields of other entities.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ATIVO")
    private Equipamento ativo;
    /**
     * This side owns the chain link. coletaPosterior is read-only and reflects whichever row
     * stores this one as its predecessor, so set this field to change the chain.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLETA_ANTERIOR")
    private Coleta coletaAnterior;
    /** The reading whose previous one is this (DaoColetaImpl.findColetaAnterior looks for the reading without one). */
    @OneToOne(mappedBy = "coletaAnterior", fetch = FetchType.LAZY)
    private Coleta coletaPosterior;
    private Date dataHoraColeta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Long numeroColeta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PONTO_CONTROLE")
    private TipoPontoControle tipoPontoControle;
    /**
     * valorAcumulado and valorColeta are Integer, so neither can hold a value above 2,147,483,647.
     */
    private Integer valorAcumulado;
    private Integer valorColeta;
    private Date dataCadastro;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLETA_DADOS_ATIVO")
    private ColetaDadosAtivo coletaDadosAtivo;

    /**
     * JPA needs this no-argument constructor to create instances from rows.
     */
    public Coleta() {
    }
}
