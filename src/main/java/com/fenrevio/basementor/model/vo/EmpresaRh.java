/*
 * HR and payroll settings row for a company (ID_EMPRESA), made up of percentage and flag columns,
 * a long run of lazy TipoCalculoEvento references, and three owned child lists. The children are
 * overtime rules, option entries and pre-events. Each list is mapped by a back-reference on the
 * child side and cascades all operations with orphan removal, so once the parent is flushed the
 * list contents decide which child rows exist. None of the many-to-one references cascade, so each
 * referenced TipoCalculoEvento must already be stored.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class EmpresaRh implements InterfaceVO, InterfaceVOEsocial {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short ajustarContaInssProvisao;
    private Double aliquotaPis;
    private String automatizarAdmissao;
    private String automatizarAlteracaoCadastral;
    private String buscarNumeroRegistro;
    private Short contabilizarProvisaoCC;
    @Column(name = "CONTABILIZA_PROVISAO_GER_MENSAL")
    private Short contabilizarProvisaoGerencialMensal;
    private Integer diasToleranciaRPA;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * From here on, each TipoCalculoEvento reference is its own lazy join column on this table.
     * Only a proxy is loaded at first, so reading one outside an open persistence context can
     * fail.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_BASE_FGTS")
    private TipoCalculoEvento eventoBaseFgts;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENT_BASE_FGTS_DECIM_TERCEI")
    private TipoCalculoEvento eventoBaseFgtsDecimoTerceiro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_BASE_INSS")
    private TipoCalculoEvento eventoBaseInss;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_BASE_INSS_DEC")
    private TipoCalculoEvento eventoBaseInssDec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_BASE_IRRF")
    private TipoCalculoEvento eventoBaseIrrf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_BASE_IRRF_DEC")
    private TipoCalculoEvento eventoBaseIrrfDec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_BASE_IRRF_FERIAS")
    private TipoCalculoEvento eventoBaseIrrfFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_DEVOLUCAO_INSS_FERIAS")
    private TipoCalculoEvento eventoDevolucaoInssFerias;
    private Short gerarLancamentosGerenciais;
    /**
     * The back-reference field on EmpresaRhHoraExtra is empresaRh (ID_EMPRESA_RH), and a rule is
     * linked only when that field is set. Dropping a rule from this list deletes it.
     */
    @OneToMany(mappedBy = "empresaRh", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EmpresaRhHoraExtra> horasExtras = new ArrayList<>();
    private Double indiceFAP;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MATERNIDADE_DEC_PAGO_PREV")
    private TipoCalculoEvento maternidadeDecPagoPrevidencia;
    /**
     * Options follow the same empresaRh back-reference pattern. Each EmpresaRhOpcoesOp carries its
     * own codigo, valor, descricao and observacao text.
     */
    @OneToMany(mappedBy = "empresaRh", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EmpresaRhOpcoesOp> opcoesEmpresaRh = new ArrayList<>();
    /**
     * These three column names are abbreviated differently from each other (15ANO, 20ANO,
     * 25_ANOS), so SQL against them must copy each exactly.
     */
    @Column(name = "PERC_APOSENTADORI_ESPECIAL15ANO")
    private Double percAposentadoriaEspecial15anos;
    @Column(name = "PERC_APOSENTADORI_ESPECIAL20ANO")
    private Double percAposentadoriaEspecial20anos;
    @Column(name = "PERC_APOSENTADO_ESPECIAL25_ANOS")
    private Double percAposentadoriaEspecial25Anos;
    private Double percAutonomo;
    private Double percBcFrete;
    @Column(name = "PERC_DESCON_AVISO_INDENI_CUSTEI")
    private Double percDescontoAvisoIndenizadoCusteio;
    private Double percEmpresa;
    private Double percFrete;
    private Double percRat;
    private Integer percSENAT;
    private Double percSEST;
    private Double percTerceiros;
    private Short possuiDesoneracao;
    private Double tempoTolerencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TP_ADD_DEC")
    private TipoCalculoEvento tpAddDec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TP_ANTECIPACAO_FERIAS")
    private TipoCalculoEvento tpAntecipacaoFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TP_EVENTO_PAG_DECIMO_TERCEIR")
    private TipoCalculoEvento tpEventoPagDecimoTerceiro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TP_FALTA_HORAS")
    private TipoCalculoEvento tpFaltaHoras;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TP_FALTAS")
    private TipoCalculoEvento tpFaltas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TP_FGTS")
    private TipoCalculoEvento tpFgts;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TP_INSS")
    private TipoCalculoEvento tpInss;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TP_INSS_DEC")
    private TipoCalculoEvento tpInssDec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TP_INSS_FERIAS")
    private TipoCalculoEvento tpInssFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TP_IRRF")
    private TipoCalculoEvento tpIrrf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TP_IRRF_DEC")
    private TipoCalculoEvento tpIrrfDec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TP_IRRF_FERIAS")
    private TipoCalculoEvento tpIrrfFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VR_BASE_INSS_AUTONOMO_FRETE")
    private TipoCalculoEvento vrBaseInssAutonomoFrete;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VR_BASE_IRRF_AUTONOMO_FRETE")
    private TipoCalculoEvento vrBaseIrrfAutonomoFrete;
    /**
     * Mapped by a field spelled empresaRH, with a capital H, on EsocPreEvento. The mappedBy text
     * must match that field name exactly, unlike the empresaRh used by the other two lists.
     */
    @OneToMany(mappedBy = "empresaRH", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocPreEvento> preEventosEsocial = new ArrayList<>();
}
