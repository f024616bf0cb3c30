/*
 * Payroll tax posting setup. It maps each charge to postings through four parallel groups of lazy
 * references: HistoricoPadrao texts, credit PlanoConta, debit PlanoConta and PlanoContaGerencial.
 * It also owns item lists per cost centre and per payroll type. None of the single references
 * cascades, so loading this record fetches none of them, and each target must already be persisted
 * before this row is flushed. The groups share charge names (Inss, Fgts, Irrf, Iss, Rat, Terceiros
 * and their Prov variants), but the sets of charges differ from group to group.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class PlanoContaImpostoFolha implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * History group: each field picks the HistoricoPadrao for one charge through its own join
     * column. Because the fetch is lazy, reading one after the Hibernate session has closed throws
     * LazyInitializationException instead of loading it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_APOSENT_ESPECIAL")
    private HistoricoPadrao historicoAposentEspecial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_DEC_SALARIO_PROV")
    private HistoricoPadrao historicoDecSalarioProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_FERIAS_PROV")
    private HistoricoPadrao historicoFeriasProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_FGTS_DEC_PROV")
    private HistoricoPadrao historicoFgtsDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_FGTS_FOLHA")
    private HistoricoPadrao historicoFgtsFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_FGTS_PROV_FERIAS")
    private HistoricoPadrao historicoFgtsProvFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_INSS_DEC_PROV")
    private HistoricoPadrao historicoInssDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_INSS_EMPRESA")
    private HistoricoPadrao historicoInssEmpresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_INSS_FOLHA")
    private HistoricoPadrao historicoInssFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_INSS_PROV_FERIAS")
    private HistoricoPadrao historicoInssProvFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_INSS_RAT")
    private HistoricoPadrao historicoInssRat;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_INSS_SEST_SENAC")
    private HistoricoPadrao historicoInssSestSenac;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_INSS_TERCEIROS")
    private HistoricoPadrao historicoInssTerceiros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_IRRF_FOLHA")
    private HistoricoPadrao historicoIrrfFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_ISS_FOLHA")
    private HistoricoPadrao historicoIssFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_RAT_DEC_PROV")
    private HistoricoPadrao historicoRatDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_RAT_PROV_FERIAS")
    private HistoricoPadrao historicoRatProvFerias;
    /**
     * The join column names are abbreviated independently of the field names (TERCEIROS_PROV_DEC
     * here, TERC_PROV_FERIAS below). Renaming the Java field leaves the column as it is, while
     * editing the annotation re-points the mapping to another column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_TERCEIROS_PROV_DEC")
    private HistoricoPadrao historicoTerceirosProvDec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_TERC_PROV_FERIAS")
    private HistoricoPadrao historicoTerceirosProvFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_UM_TERC_FERIAS")
    private HistoricoPadrao historicoUmTercFerias;
    /**
     * A Short wrapper, so it can be null as well as any numeric value. This class enforces no
     * range on it.
     */
    private Short incideImpostoGuiInss;
    /**
     * The mappedBy value planoImpostoFolha must match the back-reference field in
     * ItemParamImpostoFolhaCentroCusto. An item added here needs that field set to this record, or
     * its foreign key is written as null.
     */
    @OneToMany(mappedBy = "planoImpostoFolha", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemParamImpostoFolhaCentroCusto> itensCentroCusto = new ArrayList<>();
    /**
     * This child's back-reference is named planoImposto, not planoImpostoFolha as in the list
     * above, because each string follows its own child class. Removing an item from either list
     * deletes it at flush.
     */
    @OneToMany(mappedBy = "planoImposto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemParamFolhaImpostoTipoFolha> itensTipoFolha = new ArrayList<>();
    /**
     * Credit-account group (planoCCCredito...): each field pairs by charge name with a
     * planoCCDebito... field below. The join column names are shortened forms that do not follow
     * the field name mechanically, so take the column from the annotation, not from the field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CC_CREDI_DEC_SALAR_PROV")
    private PlanoConta planoCCCreditoDecSalarioProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_CREDITO_FERIAS_PROV")
    private PlanoConta planoCCCreditoFeriasProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_CREDI_FGTS_DEC_PROV")
    private PlanoConta planoCCCreditoFgtsDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CC_CRED_FGTS_PROV_FERIA")
    private PlanoConta planoCCCreditoFgtsProvFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_CREDI_INSS_DEC_PROV")
    private PlanoConta planoCCCreditoInssDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_CREDITO_INSS_FOLHA")
    private PlanoConta planoCCCreditoInssFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CC_CRED_INSS_PROV_FERIA")
    private PlanoConta planoCCCreditoInssProvFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_CREDITO_IRRF_FOLHA")
    private PlanoConta planoCCCreditoIrrfFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_CREDITO_ISS_FOLHA")
    private PlanoConta planoCCCreditoIssFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_CREDIT_RAT_DEC_PROV")
    private PlanoConta planoCCCreditoRatDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CC_CREDI_RAT_PROV_FERIA")
    private PlanoConta planoCCCreditoRatProvFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CC_CRED_TERC_PROV_FERIA")
    private PlanoConta planoCCCreditoTercProvFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_CREDI_TERC_DEC_PROV")
    private PlanoConta planoCCCreditoTerceirosDecProv;
    /**
     * This field and planoCCCreditoTercProvFerias map to two separate columns, ..._TERC_PROV_FERIA
     * and ..._TERC_PROV_FER_2. Setting one leaves the other untouched, so code reading them must
     * pick the one it means.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CC_CRED_TERC_PROV_FER_2")
    private PlanoConta planoCCCreditoTerceirosProvFerias;
    /**
     * Debit-account group: each field mirrors a credit field above by charge, for example
     * planoCCDebitoInssFolha with planoCCCreditoInssFolha.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CC_DEBIT_DEC_SALAR_PROV")
    private PlanoConta planoCCDebitoDecSalarioProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_DEBITO_FERIAS_PROV")
    private PlanoConta planoCCDebitoFeriasProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_DEBIT_FGTS_DEC_PROV")
    private PlanoConta planoCCDebitoFgtsDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CC_DEBI_FGTS_PROV_FERIA")
    private PlanoConta planoCCDebitoFgtsProvFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_DEBIT_INSS_DEC_PROV")
    private PlanoConta planoCCDebitoInssDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_DEBITO_INSS_FOLHA")
    private PlanoConta planoCCDebitoInssFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CC_DEBI_INSS_PROV_FERIA")
    private PlanoConta planoCCDebitoInssProvFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_DEBITO_IRRF_FOLHA")
    private PlanoConta planoCCDebitoIrrfFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_DEBITO_ISS_FOLHA")
    private PlanoConta planoCCDebitoIssFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_DEBITO_RAT_DEC_PROV")
    private PlanoConta planoCCDebitoRatDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CC_DEBIT_RAT_PROV_FERIA")
    private PlanoConta planoCCDebitoRatProvFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CC_DEBIT_TERC_DEC_PROV")
    private PlanoConta planoCCDebitoTerceirosDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CC_DEBI_TERC_PROV_FERIA")
    private PlanoConta planoCCDebitoTerceirosProvFerias;
    /**
     * The field is spelled with a lowercase d, so Lombok generates
     * getPlanoCCdebitoUmTercProvFerias and setPlanoCCdebitoUmTercProvFerias. A lookup by the
     * capitalised Debito spelling finds neither.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLA_C_CDEB_UM_TERC_PROV_FERI")
    private PlanoConta planoCCdebitoUmTercProvFerias;
    /**
     * Managerial-account group: PlanoContaGerencial references with one field per charge, lazily
     * loaded like the groups above.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_APOSENT_ESPECIAL")
    private PlanoContaGerencial planoCGAposentEspecial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_DEC_SALARIO_PROV")
    private PlanoContaGerencial planoCGDecSalarioProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_FERIAS_PROV")
    private PlanoContaGerencial planoCGFeriasProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_FGTS_DEC_PROV")
    private PlanoContaGerencial planoCGFgtsDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_FGTS_FOLHA")
    private PlanoContaGerencial planoCGFgtsFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_FGTS_PROV_FERIAS")
    private PlanoContaGerencial planoCGFgtsProvFerias;
    /**
     * This charge appears only in the managerial group; the history, credit and debit groups have
     * no InssAutonomoFrete field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_INSS_AUTONOMO_FRETE")
    private PlanoContaGerencial planoCGInssAutonomoFrete;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_INSS_DEC_PROV")
    private PlanoContaGerencial planoCGInssDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_INSS_EMPRESA")
    private PlanoContaGerencial planoCGInssEmpresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_INSS_FOLHA")
    private PlanoContaGerencial planoCGInssFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_INSS_PROV_FERIAS")
    private PlanoContaGerencial planoCGInssProvFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_INSS_RAT")
    private PlanoContaGerencial planoCGInssRat;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_INSS_SEST_SENAC")
    private PlanoContaGerencial planoCGInssSestSenac;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_INSS_TERCEIROS")
    private PlanoContaGerencial planoCGInssTerceiros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_IRRF_FOLHA")
    private PlanoContaGerencial planoCGIrrfFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_RAT_DEC_PROV")
    private PlanoContaGerencial planoCGRatDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_RAT_PROV_FERIAS")
    private PlanoContaGerencial planoCGRatProvFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_TERCEIROS_DEC_PROV")
    private PlanoContaGerencial planoCGTerceirosDecProv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CG_TERC_PROV_FERIAS")
    private PlanoContaGerencial planoCGTerceirosProvFerias;
}
