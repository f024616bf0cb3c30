/*
 * Maps the OpcoesPatrimonio settings row: a company, two HistoricoPadrao links, five PlanoConta
 * links and three child lists. Each list is owned by its child's opcoesPatrimonio field and is
 * fully cascaded. Saving or deleting this entity therefore saves or deletes the children, and a
 * child dropped from any list is deleted.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class OpcoesPatrimonio implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Both HistoricoPadrao links target the same entity type through separate columns, so each
     * must be set on its own.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_BAIXA_BEM")
    private HistoricoPadrao historicoBaixaBem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_DEPRE_ACUM")
    private HistoricoPadrao historicoDepreAcum;
    /**
     * Each child links back through its opcoesPatrimonio field; set that field before flushing, or
     * the child's foreign key stays null.
     */
    @OneToMany(mappedBy = "opcoesPatrimonio", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesPatrimonioIncIcmsTotais> incidenciaIcmsTotais = new ArrayList<>();
    @OneToMany(mappedBy = "opcoesPatrimonio", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesPatrimonioIncIcmsTrib> incidenciaIcmsTrib = new ArrayList<>();
    @OneToMany(mappedBy = "opcoesPatrimonio", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesPatrimonioOp> opcoesPatrimonioOp = new ArrayList<>();
    /**
     * First of five PlanoConta links, each with its own column. None sets optional to false, so
     * any of them may be null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CUSTO_CRED")
    private PlanoConta planoContaCustoCred;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CUSTO_DEB")
    private PlanoConta planoContaCustoDeb;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DEPRE_ACUM")
    private PlanoConta planoContaDepreAcum;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_PIS_CRED")
    private PlanoConta planoContaPisCred;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_PIS_DEB")
    private PlanoConta planoContaPisDeb;
    private Date dataCadastro;

    /**
     * No-argument constructor used by JPA when loading rows.
     */
    public OpcoesPatrimonio() {
    }
}
