/*
 * Persistent schedule entry that plans work on an Equipamento for an Empresa at a programmed
 * timestamp, with CentroCusto, SetorExecutante, TipoServico, a possible linked OrdemServico and
 * Short simulado and status values. It owns CronogramaPlanoManutencaoAtivo link rows that tie it
 * to PlanoManutencaoAtivo records, and those links are saved and deleted with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CronogramaOrdemServico implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private Date dataCadastro;
    /**
     * A java.sql.Timestamp, so it carries the time of day down to nanoseconds in memory.
     */
    private Timestamp dataProgramada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EQUIPAMENTO")
    private Equipamento equipamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORDEM_SERVICO")
    private OrdemServico ordemServico;
    /**
     * mappedBy names the cronograma field of the link entity, which owns ID_CRONOGRAMA; a link
     * added here without that field set is saved with a null schedule key.
     */
    @OneToMany(mappedBy = "cronograma", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CronogramaPlanoManutencaoAtivo> planoManutencao = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SETOR_EXECUTANTE")
    private SetorExecutante setorExecutante;
    private Short simulado;
    private Short status;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_SERVICO")
    private TipoServico tipoServico;

    /**
     * No-argument constructor required by JPA.
     */
    public CronogramaOrdemServico() {
    }
}
