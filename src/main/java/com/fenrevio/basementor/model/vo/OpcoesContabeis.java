/*
 * Holds one set of accounting options, scoped by an Empresa and a GrupoEmpresa, as scalar flags,
 * account references and child collections. Four child lists are inverse sides with cascade and
 * orphan removal, so saving or deleting this entity saves or deletes their rows. Two further
 * option entities are reached by many-to-one links that also cascade every operation. Every
 * reference loads lazily.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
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
public class OpcoesContabeis implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Column(name = "BLOQ_INT_DT_BAIXA_MENOR_EMISSAO")
    private Short bloqIntDataBaixaMenorEmissao;
    @Column(name = "BLOQ_INT_DT_BAIXA_MENOR_ENT_EMI")
    private Short bloqIntDataBaixaMenorEntEmi;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_PRESCRICAO_CHEQUE")
    private PlanoConta contaPrescricaoCheque;
    /**
     * This flag is stored as a String, while most flags here are Short and some are Double or
     * Integer. Compare each flag using its declared type.
     */
    private String contabilizarBorderosCheque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @Column(name = "GERAR_ENCER_CTB_POR_CENT_RESULT")
    private Short gerarEncerramentoContabilPorCentroResultado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    private GrupoEmpresa grupoEmpresa;
    private Short integrarLancamentoCtb;
    /**
     * This one is Double-typed, like usarContabilidade, unlike the Short flags around it.
     */
    @Column(name = "NAO_AGRUPAR_LANC_BAIXA_TITULO")
    private Double naoAgruparLancamentoBaixaTitulo;
    @Column(name = "NAO_CONTABILI_BORDEROS_INTERNOS")
    private String naoContabilizarBorderosInternos;
    private Integer naoContabilizarTransferecias;
    @Column(name = "NFCE_CONTABILIZ_CONTROLE_CAIXAS")
    private String nfceContabilizarControleCaixas;
    @Column(name = "NFCE_CONTABILIZAR_POR_CAT_PES")
    private String nfceContabilizarPorCatPessoa;
    /**
     * Cascade ALL on a many-to-one: persisting this entity persists the referenced
     * OpcoesContabeisComProdReq. Removing this entity removes that row too, even if another entity
     * still points to it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_OPC_CONTABEIS_COM_PROD_REQ")
    private OpcoesContabeisComProdReq opcoesContabeisComProdReq;
    /**
     * Each OpcoesContabeisDifal keeps the foreign key in its own ID_OPCOES_CONTABEIS column. Set
     * its opcoesContabeis field when adding it here, or the link is not stored.
     */
    @OneToMany(mappedBy = "opcoesContabeis", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesContabeisDifal> opcoesContabeisDifal = new ArrayList<>();
    /**
     * The referenced OpcoesContabeisGerContaPessoa also has its own opcoesContabeis column,
     * separate from this key. JPA keeps the two independently, so both must be set to link the
     * rows in both directions.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_OPCOE_CONTA_GER_CONTA_PESSOA")
    private OpcoesContabeisGerContaPessoa opcoesContabeisGerContaPessoa;
    @OneToMany(mappedBy = "opcoesContabeis", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesContabeisOp> opcoesContabeisOp = new ArrayList<>();
    /**
     * The field name opcoesEmpresa differs from the child type. The child maps back through its
     * opcoesContabeis field.
     */
    @OneToMany(mappedBy = "opcoesContabeis", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesContabeisEmp> opcoesEmpresa = new ArrayList<>();
    @OneToMany(mappedBy = "opcoesContabeis", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesContabeisImpostosRetidos> opcoesImpostosRetidos = new ArrayList<>();
    @Column(name = "PARAM_CTB_NT_FILTRAR_CATEGORIA")
    private String paramCtbNotaFiltrarCategoria;
    private String paramCtbNotaFiltrarEmp;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CHEQUE_TERC_GERENCIAL")
    private PlanoContaGerencial planoChequeTerceirosGerencial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_AD_VIAGEM")
    private PlanoConta planoContaAdViagem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GER_AD_VIAGEM")
    private PlanoContaGerencial planoContaGerAdViagem;
    @Column(name = "TP_CONTABILIZACAO_AP_COOPERADOS")
    private Short tipoContabilizacaoApCooperados;
    @Column(name = "TP_GERACAO_TITS_IMPOSTO_RETIDOS")
    private Short tipoGeracaoTitulosImpostosRetidos;
    @Column(name = "USA_CTA_DE_ULT_BOR_PAR_TIT_DE_C")
    private Short usarContaDeUltimoBorderoParaTitulosDeChequesDevolvidos;
    private Double usarContabilidade;
    /**
     * java.util.Date is mutable and the generated getter returns the stored instance. Changing the
     * returned object changes this entity.
     */
    private Date dataCadastro;

    /**
     * JPA instantiates entities through a no-argument constructor; keep one if other constructors
     * are added.
     */
    public OpcoesContabeis() {
    }
}
