/*
 * Holds one parametrization made of seven child lists, a PacotePlanoConta, a GrupoEmpresa, two
 * PlanoContaGerencial references and many PlanoConta references. Most of the PlanoConta references
 * come in credor/devedor or credito/debito pairs, and the class also carries Short flags whose
 * names begin with respeitar. Every child list maps back through a parametrizacaoCtbModFiscal
 * field, cascades every operation and deletes rows removed from it. Every reference loads lazily,
 * so reading one needs an open persistence context.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class ParametrizacaoCtbModFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The seven lists start empty. Each child's parametrizacaoCtbModFiscal must be set, because
     * the list side writes no key.
     */
    @OneToMany(mappedBy = "parametrizacaoCtbModFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCtbModFiscalCategoriaPessoa> categoriaPessoa = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoCtbModFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCtbModFiscalClassPessoa> classificacoesPessoa = new ArrayList<>();
    /**
     * This is free text with the provider's default column naming and length.
     */
    private String descricao;
    @OneToMany(mappedBy = "parametrizacaoCtbModFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCtbModFiscalEmpresa> empresas = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoCtbModFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCtbModFiscalModeloFiscal> modelosFiscais = new ArrayList<>();
    /**
     * A Short with no initializer, so it is null on a new instance. The respeitar flags below
     * start at 0 instead.
     */
    private Short naoContabilizarDebCred;
    @OneToMany(mappedBy = "parametrizacaoCtbModFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCtbModFiscalNatOperacao> naturezaOperacao = new ArrayList<>();
    /**
     * The PacotePlanoConta is read lazily from ID_PACOTE_PLANO_CONTA.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PACOTE_PLANO_CONTA")
    private PacotePlanoConta pacotePlanoConta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONT_SOCIAL")
    private PlanoConta planoContSocial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_COFINS_CREDOR")
    private PlanoConta planoContaCofinsCredor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_COFINS_DEVEDOR")
    private PlanoConta planoContaCofinsDevedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_COFINS_ST")
    private PlanoConta planoContaCofinsSt;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_FUNDO_POBRE_CREDOR")
    private PlanoConta planoContaFundoPobrezaCredor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_FUNDO_POBRE_DEVEDO")
    private PlanoConta planoContaFundoPobrezaDevedor;
    /**
     * There are two PlanoContaGerencial references, in ID_PLANO_CONTA_GERENCIAL and
     * ID_PLANO_CONTA_GEREN_CUSTO_PROD. Both load lazily and independently.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    private PlanoContaGerencial planoContaGerencial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GEREN_CUSTO_PROD")
    private PlanoContaGerencial planoContaGerencialCustoProd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_ICMS_CREDOR")
    private PlanoConta planoContaIcmsCredor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_ICMS_DEVEDOR")
    private PlanoConta planoContaIcmsDevedor;
    /**
     * The four IcmsDifal accounts are split by destino/origem and by credor/devedor. Each
     * combination has its own column, such as ID_PLAN_CTA_ICMS_DIFA_DEST_CRED.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CTA_ICMS_DIFA_DEST_CRED")
    private PlanoConta planoContaIcmsDifalDestinoCredor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CTA_ICMS_DIFA_DEST_DEVE")
    private PlanoConta planoContaIcmsDifalDestinoDevedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CTA_ICMS_DIFA_ORIG_CRED")
    private PlanoConta planoContaIcmsDifalOrigemCredor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CTA_ICMS_DIFA_ORIG_DEVE")
    private PlanoConta planoContaIcmsDifalOrigemDevedor;
    /**
     * The ICMS ST account exists only on the credor side, and the COFINS ST and PIS ST accounts
     * above are single fields as well.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_ICMS_ST_CREDOR")
    private PlanoConta planoContaIcmsStCredor;
    /**
     * planoContaInss and planoContaIrrf each have one column and no credor/devedor pair.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_INSS")
    private PlanoConta planoContaInss;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_IPI_CREDOR")
    private PlanoConta planoContaIpiCredor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_IPI_DEVEDOR")
    private PlanoConta planoContaIpiDevedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_IRRF")
    private PlanoConta planoContaIrrf;
    /**
     * ISS uses credito/debito naming, not credor/devedor, in both its fields and its columns.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_ISS_CREDITO")
    private PlanoConta planoContaIssCredito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_ISS_DEBITO")
    private PlanoConta planoContaIssDebito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_OUTROS")
    private PlanoConta planoContaOutros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_PIS_CREDOR")
    private PlanoConta planoContaPisCredor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_PIS_DEVEDOR")
    private PlanoConta planoContaPisDevedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_PIS_ST")
    private PlanoConta planoContaPisSt;
    /**
     * The field is named planoFunrural, without the Conta part, and its join column is
     * ID_PLANO_FUNRURAL.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_FUNRURAL")
    private PlanoConta planoFunrural;
    /**
     * Each respeitar flag is set to 0 by a field initializer when the instance is created. As a
     * Short wrapper it can still become null through a setter or a loaded NULL column, so code
     * that reads it should handle null.
     */
    @Column(name = "RESP_PLAN_CTA_FUND_POBR_UF_CRED")
    private Short respeitarPlanoContaFundoPobrezaUFCredor = 0;
    @Column(name = "RESP_PLAN_CTA_FUND_POBR_UF_DEVE")
    private Short respeitarPlanoContaFundoPobrezaUFDevedor = 0;
    /**
     * Only four flags carry UF in their names, the FundoPobreza and IcmsDifal ones. The rest carry
     * Produto.
     */
    @Column(name = "RESP_PLAN_CTA_ICMS_DIFA_UF_CRED")
    private Short respeitarPlanoContaIcmsDifalUFCredor = 0;
    @Column(name = "RESP_PLAN_CTA_ICMS_DIFA_UF_DEVE")
    private Short respeitarPlanoContaIcmsDifalUFDevedor = 0;
    @Column(name = "RESP_PLANO_CTA_PROD_COFIN_CREDO")
    private Short respeitarPlanoContaProdutoCofinsCredor = 0;
    @Column(name = "RESP_PLANO_CTA_PROD_COFIN_DEVED")
    private Short respeitarPlanoContaProdutoCofinsDevedor = 0;
    @Column(name = "RESPEI_PLANO_CTA_PROD_COFINS_ST")
    private Short respeitarPlanoContaProdutoCofinsSt = 0;
    @Column(name = "RESPE_PLANO_CTA_PROD_CONT_SOCIA")
    private Short respeitarPlanoContaProdutoContSocial = 0;
    @Column(name = "RESPEIT_PLANO_CTA_PROD_FUNRURAL")
    private Short respeitarPlanoContaProdutoFunrural = 0;
    @Column(name = "RESPE_PLANO_CTA_PROD_ICMS_CREDO")
    private Short respeitarPlanoContaProdutoIcmsCredor = 0;
    @Column(name = "RESPE_PLANO_CTA_PROD_ICMS_DEVED")
    private Short respeitarPlanoContaProdutoIcmsDevedor = 0;
    @Column(name = "RESP_PLAN_CTA_PROD_ICMS_ST_CRED")
    private Short respeitarPlanoContaProdutoIcmsStCredor = 0;
    /**
     * Like the other flags, respeitarPlanoContaProdutoInss starts at 0 and is stored in an
     * explicitly named column.
     */
    @Column(name = "RESPEITAR_PLANO_CONTA_PROD_INSS")
    private Short respeitarPlanoContaProdutoInss = 0;
    @Column(name = "RESPE_PLANO_CTA_PROD_IPI_CREDOR")
    private Short respeitarPlanoContaProdutoIpiCredor = 0;
    @Column(name = "RESPE_PLANO_CTA_PROD_IPI_DEVEDO")
    private Short respeitarPlanoContaProdutoIpiDevedor = 0;
    @Column(name = "RESPEITAR_PLANO_CONTA_PROD_IRRF")
    private Short respeitarPlanoContaProdutoIrrf = 0;
    @Column(name = "RESPE_PLANO_CTA_PROD_ISS_CREDOR")
    private Short respeitarPlanoContaProdutoIssCredor = 0;
    @Column(name = "RESPE_PLANO_CTA_PROD_ISS_DEVEDO")
    private Short respeitarPlanoContaProdutoIssDevedor = 0;
    @Column(name = "RESPEITAR_PLANO_CTA_PROD_OUTROS")
    private Short respeitarPlanoContaProdutoOutros = 0;
    @Column(name = "RESPE_PLANO_CTA_PROD_PIS_CREDOR")
    private Short respeitarPlanoContaProdutoPisCredor = 0;
    @Column(name = "RESPE_PLANO_CTA_PROD_PIS_DEVEDO")
    private Short respeitarPlanoContaProdutoPisDevedor = 0;
    @Column(name = "RESPEITAR_PLANO_CTA_PROD_PIS_ST")
    private Short respeitarPlanoContaProdutoPisSt = 0;
    /**
     * The subEspecie and ufs lists follow the same cascade, orphan-removal and back-reference rule
     * as the lists above.
     */
    @OneToMany(mappedBy = "parametrizacaoCtbModFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCtbModFiscalSubEspecie> subEspecie = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoCtbModFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCtbModFiscalUF> ufs = new ArrayList<>();
    /**
     * The GrupoEmpresa is read lazily from ID_GRUPO_EMPRESA.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    private GrupoEmpresa grupoEmpresa;
}
